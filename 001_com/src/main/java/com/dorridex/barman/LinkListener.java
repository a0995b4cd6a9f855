package com.dorridex.barman;

import java.io.ByteArrayInputStream;

import javax.microedition.midlet.MIDlet;

import unnamed.ByteUtil;
import unnamed.Storage;

final class LinkListener implements Storage {
  
  private MenuActionThread host = null;

  LinkListener(MenuActionThread host) {
    
    this.host = host;
  }
  
  public void clear() {
    
    try {
      
      MIDlet midlet = host.midlet;
      // Exits only if the platform says it must close before handling the request.
      if (!midlet.platformRequest(BarmanMidlet.getStoreUrl())) return;
      BarmanMidlet.exitApp(host.midlet);
    } catch (Exception e) {
    }
  }

  public void write(byte[] buffer) {
    
    try {
      
      MIDlet midlet = host.midlet;
      // Uses only the first line of the buffer as the URL.
      String url = ByteUtil.readLine(new ByteArrayInputStream(buffer, 0, buffer.length));
      if (!midlet.platformRequest(url)) return;
      BarmanMidlet.exitApp(host.midlet);
    } catch(Exception e) {
    }
  }
}
