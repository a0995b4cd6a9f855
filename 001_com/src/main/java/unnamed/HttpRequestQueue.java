/*
 * Runs HTTP requests one at a time on a background thread and hands each response body to a
 * Storage callback. enqueue appends a request and starts a worker thread when none is running. run
 * drains the queue front first, and fetch performs one GET or POST with a single retry. The queue
 * vector and the thread field are shared between callers and the worker, and both are updated only
 * while holding the queue's lock.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpRequestQueue implements Runnable {

    // HttpRequestQueue Singleton.

    private HttpRequestQueue() {

        queue = new Vector(QUEUE_CAPACITY);
    }

    public static HttpRequestQueue getInstance() {

        // Caches the Class object that serves as the creation lock; it is looked up by name on the
        // first call.
        Class queueClass = classRef;
        if (queueClass == null) {

            try {

                queueClass = classRef = Class.forName("unnamed.HttpRequestQueue");
            } catch (ClassNotFoundException exception) {

                throw new NoClassDefFoundError(exception.getMessage());
            }
        }

        // The lock is this class's own class object; callers that lock on it elsewhere share this
        // monitor.
        synchronized (queueClass) {

            // Checked inside the lock so that concurrent first calls create only one instance.
            if (instance == null) {
                instance = new HttpRequestQueue();
            }
        }

        return instance;
    }

    // Add new url in queue, with its request body (null for a GET).

    public final void enqueue(String url, byte[] inputBytes, Storage storage) {

        synchronized (queue) {

            queue.addElement(new Request(url, inputBytes, storage));

            // run clears thread under this same lock when it empties the queue. A request added at
            // any moment is therefore either picked up by the running worker or starts a new one.
            if (thread == null) {

                thread = new Thread(this);
                thread.start();
            }
        }
    }

    // Process queue.

    public void run() {

        boolean fetching = false;

        synchronized (queue) {
            fetching = queue.size() > 0;
        }

        while (fetching) {

            // The head is removed only after its fetch returns, so requests complete one at a
            // time, in the order they were added.
            Request request = (Request) queue.elementAt(0);
            fetch((String) request.getUrl(), (byte[]) request.getBody(), (Storage) request.getCallback(), 1);

            synchronized (queue) {

                queue.removeElementAt(0);
                fetching = queue.size() > 0;

                if (!fetching) {
                    thread = null;
                }
            }
        }
    }

    //Fetch given url and process it response.

    private void fetch(String url, byte[] inputBytes, Storage callback, int attempt) {

        // run calls this with attempt 1, and any exception makes the finally block call it again
        // with attempt 2. Only a failed attempt 2 calls callback.clear(); a success passes the
        // whole body to callback.write.
        HttpConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(BUFFER_SIZE);
        byte[] buffer = new byte[BUFFER_SIZE];

        boolean errorOccurred = false;

        try {

            int readBytes;
            connection = (HttpConnection) Connector.open(url);

            // Headers and the method are set before the output stream is opened or the response
            // code is read, because those calls end the connection's setup state.
            if (inputBytes != null) {

                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + (String) null);
                connection.setRequestProperty("Content-Length", String.valueOf(inputBytes.length));
            }

            connection.setRequestMethod((inputBytes != null) ? "POST" : "GET");

            if (inputBytes != null) {

                outputStream = connection.openOutputStream();
                outputStream.write(inputBytes);
            }

            // Any status other than 200 becomes an exception, so it follows the same retry path as
            // an I/O failure.
            if (connection.getResponseCode() != 200) {
                throw new Exception("HTTP response code is not 200");
            }

            inputStream = connection.openInputStream();

            // Reads chunks of up to 1024 bytes into the growing buffer until read reports end of
            // stream.
            while ((readBytes = inputStream.read(buffer)) > 0) {

                byteArrayOutputStream.write(buffer, 0, readBytes);
            }

            callback.write(byteArrayOutputStream.toByteArray());
        } catch (Exception exception) {

            errorOccurred = true;

            if (attempt >= 2) {

                (new StringBuffer()).append(exception.getMessage()).append(url).append(":::").append(exception.getClass().getName()).toString();
                callback.clear();
            }
        } finally {

            // The connection and both streams are closed after every attempt, each close failure
            // ignored, before any retry opens a fresh connection.
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException ignored) {
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }

            System.gc();

            // The retry starts only after cleanup, and a request never makes more than two
            // connections.
            if (errorOccurred && attempt < 2) {

                attempt++;
                fetch(url, inputBytes, callback, attempt);
            }
        }
    }

    /**
     * Initial capacity only; the Vector grows past it.
     */
    private final static int QUEUE_CAPACITY = 5;
    /**
     * Size of each read and the initial size of the response buffer.
     */
    private final static int BUFFER_SIZE = 1024;

    private static Class classRef;
    private static HttpRequestQueue instance = null;
    private Vector queue;
    private Thread thread = null;

    // One queued request: its url, body and the storage that receives the answer.
    private static final class Request {

        private Object url;
        private Object body;
        private Object callback;

        Request(Object url, Object body, Object callback) {

            this.url = url;
            this.body = body;
            this.callback = callback;
        }

        Object getUrl() {
            return url;
        }

        Object getBody() {
            return body;
        }

        Object getCallback() {
            return callback;
        }
    }
}
