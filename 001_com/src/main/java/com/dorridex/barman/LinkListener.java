/*
 * Storage adapter that opens a link through platformRequest instead of storing data. clear opens
 * the store URL, and write opens the URL on the first line of the buffer. Per MIDP, a true result
 * means the MIDlet must exit before the request is served, so the app exits. Exceptions are
 * ignored.
 */
package com.dorridex.barman;

import java.io.ByteArrayInputStream;

import unnamed.ByteUtil;
import unnamed.Storage;

final class LinkListener implements Storage {
  
  private MenuActionThread host = null;

  LinkListener(MenuActionThread host) {
    
    this.host = host;
  }
  
  public void clear() {
    
    try {
      
      if (!host.midlet.platformRequest(BarmanMidlet.getStoreUrl())) return;
      BarmanMidlet.exitApp(host.midlet);
    } catch (Exception e) {
    }
  }

  public void write(byte[] buffer) {
    
    try {
      
      String url = ByteUtil.readLine(new ByteArrayInputStream(buffer, 0, buffer.length));
      if (!host.midlet.platformRequest(url)) return;
      BarmanMidlet.exitApp(host.midlet);
    } catch(Exception e) {
    }
  }
}
