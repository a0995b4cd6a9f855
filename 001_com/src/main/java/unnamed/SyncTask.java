/*
 * Fetches data from the server in one background run, choosing its requests from Game.mode and the
 * connection flags. Each checked response is handed to Game.server and stored in a numbered slot.
 * sendParts then fetches the extra bodies listed in the static itemRows table. Every request is a
 * name/value array sent through Game.request and decoded by the server instance on serverUrl
 * (transport 1) or by the static decoder on fallbackUrl. The run always ends by marking the task
 * done, clearing ServerApi.busy and calling Game.finishTask(1). Except appId's initial array, this
 * class never fills the static arrays; reset empties them.
 */
package unnamed;

import java.util.Vector;

public final class SyncTask implements Runnable {

    public static int syncPhase;
    public static int syncRetries;

    /**
     * Latest item bodies fetched by sendParts for type-1 rows (A) and type-2 rows (B); each is
     * reassigned before use in its own case.
     */
    private byte[] cachedBodyA = null; //input param name: 'ii'
    private byte[] cachedBodyB = null;//input param name: 'ii'

    private String firstResponse; //server response to the "-1" request
    private String secondResponse; //server response to the "0" request
    private String thirdResponse;//server response in mode 3

    /**
     * Responses of the local-data branch: the key "0" request (list), the appId[0] action "0"
     * request (detail) and the appId[0] action "-1" request (count).
     */
    private String cachedList;
    private String cachedDetail;
    private String cachedCount;

    /**
     * appId[0] is sent as the "ca" value, and appId[6] is the row count that sendParts parses.
     */
    public static String[] appId = new String[8];
    public static String[] itemIds;
    public static String[] urlPaths;
    /**
     * Each entry's element 0 is a Vector row whose elements 0, 2 and 3 sendParts reads.
     */
    public static Vector[] itemRows;

    /**
     * Bodies handed to one sendPart call, rebuilt for each row.
     */
    private Vector pendingParts;
    private byte[] extraPart = null;//input param name: 'ai'


    // Do actual synchronization work.
    public final void run() {

        try {

            String[] params;

            // The branches are tried in order, so the local branches below run only when mode is
            // 1, online is false and metered is true. In this first branch the repeated flag
            // !verbose || online || !metered is therefore always true.
            if (Game.mode == 1 && (Game.online || !Game.metered)) {

                // defaultKeys[0] with action "-1": stored in slot 8, rows sent with index 2.
                // Action "0" below uses slot 7 and index 1.
                params = buildParams(ServerApi.defaultKeys[0], "-1");

                // Reset to empty, so a null decode gives checkResponse an empty string rather than
                // the text of an earlier run.
                firstResponse = "";
                // Transport 1 uses the instance's decodeWith on serverUrl, and any other value
                // uses the static decode on fallbackUrl; this pair of paths repeats for every
                // request in the class.
                if (Game.transport == 1) {
                    ServerApi server = Game.server;
                    Game.refreshParams();
                    byte[] response = server.decodeWith(Game.request(ServerApi.serverUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        firstResponse = new String(response, "UTF-8");
                    }
                } else {
                    Game.refreshParams();
                    byte[] response = ServerApi.decode(Game.request(ServerApi.fallbackUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        firstResponse = new String(response, "UTF-8");
                    }
                }

                // A failed check still stores an empty string in the slot and skips sendParts.
                if (Game.server.checkResponse(firstResponse, false, true)) {

                    Game.server.storeResult((!Game.verbose || Game.online || !Game.metered), firstResponse, 8);
                    sendParts(2, !Game.verbose || Game.online || !Game.metered);
                } else {

                    Game.server.storeResult((!Game.verbose || Game.online || !Game.metered), "", 8);
                }

                params = buildParams(ServerApi.defaultKeys[0], "0");

                secondResponse = "";
                if (Game.transport == 1) {
                    ServerApi server = Game.server;
                    Game.refreshParams();
                    byte[] response = server.decodeWith(Game.request(ServerApi.serverUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        secondResponse = new String(response, "UTF-8");
                    }
                } else {
                    Game.refreshParams();
                    byte[] response = ServerApi.decode(Game.request(ServerApi.fallbackUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        secondResponse = new String(response, "UTF-8");
                    }
                }

                if (Game.server.checkResponse(secondResponse, false, true)) {

                    Game.server.storeResult((!Game.verbose || Game.online || !Game.metered), secondResponse, 7);
                    sendParts(1, !Game.verbose || Game.online || !Game.metered);
                } else {

                    Game.server.storeResult(!Game.verbose || Game.online || !Game.metered, "", 7);
                }

            } else if (Game.mode == 1 && Game.hasLocal) {

                // Key "0" with action "0": stored in slot 6, rows sent with index 0. Here online
                // is false and metered true, so the repeated flag reduces to !Game.verbose.
                params = buildParams("0", "0");

                cachedList = "";
                if (Game.transport == 1) {
                    ServerApi server = Game.server;
                    Game.refreshParams();
                    byte[] response = server.decodeWith(Game.request(ServerApi.serverUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        cachedList = new String(response, "UTF-8");
                    }
                } else {
                    Game.refreshParams();
                    byte[] response = ServerApi.decode(Game.request(ServerApi.fallbackUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        cachedList = new String(response, "UTF-8");
                    }
                }

                if (Game.server.checkResponse(cachedList, true, true)) {

                    Game.server.storeResult((!Game.verbose || Game.online || !Game.metered), cachedList, 6);

                    sendParts(0, (!Game.verbose) || ((Game.online) || (!Game.metered)));
                } else {
                    Game.server.storeResult((!Game.verbose || Game.online || !Game.metered), "", 6);
                }

                // one response per item id, stored together

                String[] arrayParams;
                Vector key = new Vector();

                // Requests one body per item id with "in". Each result, null included, is inserted
                // at index i so the vector lines up with itemIds; itemIds must be non-null, or run
                // drops straight into its catch block.
                for (int i = 0; i < itemIds.length; i++) {

                    arrayParams = new String[]{"cn", Game.clientId, "ca", appId[0], "in", itemIds[i], "w", Game.screenW, "h", Game.screenH};

                    byte[] cachedBody;
                    if (Game.transport == 1) {
                        ServerApi server = Game.server;
                        Game.refreshParams();
                        cachedBody = server.decodeWith(Game.request(ServerApi.serverUrl + Game.pathSuffixB, arrayParams, false), "");
                    } else {
                        Game.refreshParams();
                        cachedBody = ServerApi.decode(Game.request(ServerApi.fallbackUrl + Game.pathSuffixB, arrayParams, false), "");
                    }

                    key.insertElementAt(cachedBody, i);
                }

                // Skipped when there are no item ids. The flag reduces to !Game.verbose because
                // online is false here.
                if (itemIds.length != 0) {

                    Game.server.storeParts(key, !Game.verbose || Game.online);
                }

                // The same "-1" and "0" pair as the first branch, keyed by appId[0] instead of
                // defaultKeys[0], into slots 8 and 7.
                params = buildParams(appId[0], "-1");

                cachedCount = "";
                if (Game.transport == 1) {
                    ServerApi server = Game.server;
                    Game.refreshParams();
                    byte[] response = server.decodeWith(Game.request(ServerApi.serverUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        cachedCount = new String(response, "UTF-8");
                    }
                } else {
                    Game.refreshParams();
                    byte[] response = ServerApi.decode(Game.request(ServerApi.fallbackUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        cachedCount = new String(response, "UTF-8");
                    }
                }

                if (Game.server.checkResponse(cachedCount, false, true)) {
                    Game.server.storeResult((!Game.verbose || Game.online || !Game.metered), cachedCount, 8);
                    sendParts(2, !Game.verbose || Game.online || !Game.metered);
                } else {
                    Game.server.storeResult((!Game.verbose || Game.online || !Game.metered), "", 8);
                }

                params = buildParams(appId[0], "0");

                cachedDetail = "";
                if (Game.transport == 1) {
                    ServerApi server = Game.server;
                    Game.refreshParams();
                    byte[] response = server.decodeWith(Game.request(ServerApi.serverUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        cachedDetail = new String(response, "UTF-8");
                    }
                } else {
                    Game.refreshParams();
                    byte[] response = ServerApi.decode(Game.request(ServerApi.fallbackUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        cachedDetail = new String(response, "UTF-8");
                    }
                }

                if (Game.server.checkResponse(cachedDetail, false, true)) {
                    Game.server.storeResult((!Game.verbose || Game.online || !Game.metered), cachedDetail, 7);
                    sendParts(1, !Game.verbose || Game.online || !Game.metered);
                } else {
                    Game.server.storeResult((!Game.verbose || Game.online || !Game.metered), "", 7);
                }

            } else if (Game.mode == 1 && !Game.hasLocal) {

                // Reached with mode 1, no local data, online false and metered true. It makes the
                // same two requests as the first branch but stores and sends with Game.verbose
                // itself as the flag.
                params = buildParams(ServerApi.defaultKeys[0], "-1");

                firstResponse = "";
                if (Game.transport == 1) {
                    ServerApi server = Game.server;
                    Game.refreshParams();
                    byte[] response = server.decodeWith(Game.request(ServerApi.serverUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        firstResponse = new String(response, "UTF-8");
                    }
                } else {
                    Game.refreshParams();
                    byte[] response = ServerApi.decode(Game.request(ServerApi.fallbackUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        firstResponse = new String(response, "UTF-8");
                    }
                }

                if (Game.server.checkResponse(firstResponse, false, true)) {
                    Game.server.storeResult(Game.verbose, firstResponse, 8);
                    sendParts(2, Game.verbose);
                } else {
                    Game.server.storeResult(Game.verbose, "", 8);
                }

                params = buildParams(ServerApi.defaultKeys[0], "0");

                secondResponse = "";
                if (Game.transport == 1) {
                    ServerApi server = Game.server;
                    Game.refreshParams();
                    byte[] response = server.decodeWith(Game.request(ServerApi.serverUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        secondResponse = new String(response, "UTF-8");
                    }
                } else {
                    Game.refreshParams();
                    byte[] response = ServerApi.decode(Game.request(ServerApi.fallbackUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        secondResponse = new String(response, "UTF-8");
                    }
                }

                if (Game.server.checkResponse(secondResponse, false, true)) {
                    Game.server.storeResult(Game.verbose, secondResponse, 7);
                    sendParts(1, Game.verbose);
                } else {
                    Game.server.storeResult(Game.verbose, "", 7);
                }
            } else if (Game.mode == 3) {

                // A single request keyed by both default keys, stored in slot 9 and sent with
                // index 3. Modes other than 1 and 3 make no request and go straight to completion.
                params = buildParams(ServerApi.defaultKeys[0], ServerApi.defaultKeys[1]);

                thirdResponse = "";
                if (Game.transport == 1) {
                    ServerApi server = Game.server;
                    Game.refreshParams();
                    byte[] response = server.decodeWith(Game.request(ServerApi.serverUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        thirdResponse = new String(response, "UTF-8");
                    }
                } else {
                    Game.refreshParams();
                    byte[] response = ServerApi.decode(Game.request(ServerApi.fallbackUrl + Game.pathSuffixA, params, false), "");
                    if (response != null) {
                        thirdResponse = new String(response, "UTF-8");
                    }
                }

                if (Game.server.checkResponse(thirdResponse, false, true)) {
                    Game.server.storeResult(Game.verbose, thirdResponse, 9);
                    sendParts(3, Game.verbose);
                } else {
                    Game.server.storeResult(Game.verbose, "", 9);
                }
            }

            // Only a successful mode-1 run advances syncCount, and ServerApi.resetState is called
            // each time while the count is below 2.
            Game.taskDone = true;

            if (Game.mode == 1 && Game.syncCount < 2) {

                Game.syncCount++;
                ServerApi.resetState();
            }

            ServerApi.busy = false;

            Game.refreshParams();
            Game.finishTask(1);

        } catch (Exception exc) {

            // Any exception, such as a parse failure or a null array, ends the run here. Later
            // requests are skipped and syncCount is untouched, but the task is still marked done
            // and busy is cleared.
            Game.taskDone = true;
            ServerApi.busy = false;

            Game.refreshParams();
            Game.finishTask(1);
        }
    }

    public static void reset() {

        // appId becomes null too, so all these arrays must be set again before run reaches
        // sendParts, the item loop or an appId lookup; otherwise the run ends through its catch
        // block.
        itemIds = null;
        urlPaths = null;
        appId = null;
        itemRows = null;
    }

    /**
     * Walks the first appId[6] rows of itemRows, and a non-numeric count or row type throws. A
     * row's element 0 is its type: type 2 always fetches the body named by element 2, type 1 only
     * when element 2 isn't "-1", and other types are skipped. In both cases an element 3 other
     * than "-1" names an extra part fetched with "ai". Whatever was fetched goes to one sendPart
     * call, with true as the third argument only for row 0.
     */
    private void sendParts(int index, boolean base) {

        int count = Integer.parseInt(SyncTask.appId[6]);

        for (int x = 0; x < count; x++) {

            Vector arrayParams = new Vector();
            arrayParams = (Vector) itemRows[x].elementAt(0);
            // Each row sends only its own extra part.
            extraPart = null;

            switch (Integer.valueOf((String) (arrayParams).elementAt(0))) {

                case 2: {

                    String[] params = new String[]{"cn", Game.clientId, "ca", appId[0], "ii", (String) (arrayParams).elementAt(2), "w", Game.screenW, "h", Game.screenH};
                    if (Game.transport == 1) {
                        ServerApi server = Game.server;
                        Game.refreshParams();
                        cachedBodyB = server.decodeWith(Game.request(ServerApi.serverUrl + Game.pathSuffixB, params, false), "");
                    } else {
                        Game.refreshParams();
                        cachedBodyB = ServerApi.decode(Game.request(ServerApi.fallbackUrl + Game.pathSuffixB, params, false), "");
                    }

                    if (!(arrayParams).elementAt(3).equals("-1")) {
                        params = new String[]{"cn", Game.clientId, "ca", appId[0], "ai", (String) (arrayParams).elementAt(3), "w", Game.screenW, "h", Game.screenH};
                        if (Game.transport == 1) {
                            ServerApi server = Game.server;
                            Game.refreshParams();
                            extraPart = server.decodeWith(Game.request(ServerApi.serverUrl + Game.pathSuffixB, params, false), "");
                        } else {
                            Game.refreshParams();
                            extraPart = ServerApi.decode(Game.request(ServerApi.fallbackUrl + Game.pathSuffixB, params, false), "");
                        }
                    }

                    // A row whose fetches both return null sends nothing; if that happens on row
                    // 0, no call in this run receives true.
                    if ((cachedBodyB != null) || (extraPart != null)) {

                        pendingParts = new Vector();

                        if (cachedBodyB != null) {
                            pendingParts.addElement(cachedBodyB);
                        }

                        if (extraPart != null) {
                            pendingParts.addElement(extraPart);
                        }

                        if (x == 0) {
                            Game.server.sendPart(base, index, true, pendingParts);
                        } else {
                            Game.server.sendPart(base, index, false, pendingParts);
                        }
                    }
                }
                break;

                case 1: {

                    // rows without an item id are skipped
                    if (!(arrayParams).elementAt(2).equals("-1")) {

                        String[] params = new String[]{"cn", Game.clientId, "ca", appId[0], "ii", (String) (arrayParams).elementAt(2), "w", Game.screenW, "h", Game.screenH};
                        if (Game.transport == 1) {
                            ServerApi server = Game.server;
                            Game.refreshParams();
                            cachedBodyA = server.decodeWith(Game.request(ServerApi.serverUrl + Game.pathSuffixB, params, false), "");
                        } else {
                            Game.refreshParams();
                            cachedBodyA = ServerApi.decode(Game.request(ServerApi.fallbackUrl + Game.pathSuffixB, params, false), "");
                        }

                        if (!(arrayParams).elementAt(3).equals("-1")) {
                            params = new String[]{"cn", Game.clientId, "ca", appId[0], "ai", (String) (arrayParams).elementAt(3), "w", Game.screenW, "h", Game.screenH};
                            if (Game.transport == 1) {
                                ServerApi server = Game.server;
                                Game.refreshParams();
                                extraPart = server.decodeWith(Game.request(ServerApi.serverUrl + Game.pathSuffixB, params, false), "");
                            } else {
                                Game.refreshParams();
                                extraPart = ServerApi.decode(Game.request(ServerApi.fallbackUrl + Game.pathSuffixB, params, false), "");
                            }
                        }

                        if ((cachedBodyA != null) || (extraPart != null)) {
                            pendingParts = new Vector();
                            if (cachedBodyA != null) {
                                pendingParts.addElement(cachedBodyA);
                            }

                            if (extraPart != null) {
                                pendingParts.addElement(extraPart);
                            }

                            if (x == 0) {
                                Game.server.sendPart(base, index, true, pendingParts);
                            } else {
                                Game.server.sendPart(base, index, false, pendingParts);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Builds the name/value array for the main request: client id, the first system key, the given
     * key as "ca", the given action as "oi", a fixed "v" value, screen size and locale.
     */
    private static String[] buildParams(String appIdIndex, String action) {
        return new String[]{"cn", Game.clientId, "s", ServerApi.sysKeys[0], "ca", appIdIndex, "oi", action, "v",
                "18972", "w", Game.screenW, "h", Game.screenH, "ci", Game.locale};
    }
}
