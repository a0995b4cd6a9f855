/*
 * Opens image resources from the classpath by trying three folder prefixes in turn; initImagePaths
 * sets those prefixes and must run before openImage.
 */
package unnamed;

import java.io.InputStream;

public class ImageLoader
{
	private static String largeImagePath;
	private static String mediumImagePath;
	private static String smallImagePath;


	private static Class resourceClass;
	public static void initImagePaths(int screenWidth, int screenHeight)
	{
		// Builds "/images/360-640/"; the next line builds "/images/360/".
		largeImagePath = new StringBuffer().append("/images/").append(360).append("-").append(640).append("/").toString();
		mediumImagePath = new StringBuffer().append("/images/").append(360).append("/").toString();
		smallImagePath = "/images/320/";

	}

	private static Class getResourceClass()
	{
		// Looks up the class once and caches it for every later resource lookup.
		if(resourceClass == null)
		{
			try {
				resourceClass = Class.forName("unnamed.ImageLoader");
			} catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return resourceClass;
	}

	// Tries the large image folder first, then the medium one, then the small one.
	public static InputStream openImage(String name)
	{
		InputStream inputstream = null;
		try {
			try {
				inputstream = getResourceClass().getResourceAsStream(new StringBuffer(String.valueOf(largeImagePath)).append(name).toString());
				// A missing resource yields null rather than an exception, so throwing here sends
				// control to the medium-folder attempt.
				if(inputstream == null)
				 throw new Exception();
			} catch(Exception exception) {
				inputstream = getResourceClass().getResourceAsStream(new StringBuffer(String.valueOf(mediumImagePath)).append(name).toString());
				if(inputstream == null)
				 throw new Exception();
			}
		} catch(Exception exception) {
			// The small folder is the last try; if it also lacks the name, null is returned.
			inputstream = getResourceClass().getResourceAsStream(new StringBuffer(String.valueOf(smallImagePath)).append(name).toString());
		}
		return inputstream;
	}


}
