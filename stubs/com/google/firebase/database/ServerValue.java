// Stand-in for the Firebase Realtime Database client's server values: the in-memory database
// writes the time of the write in epoch ms in place of TIMESTAMP.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
