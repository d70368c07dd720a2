// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an
// in-memory store of documents by path. Writes complete at once; getDocument lets tests read what
// was stored.
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    private final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized void put(String documentPath, Map<String, Object> data) {
        documents.put(documentPath, new LinkedHashMap<>(data));
    }

    /**
     * The data stored under a document path ("collection/id"), or null.
     */
    public synchronized Map<String, Object> getDocument(String documentPath) {
        return documents.get(documentPath);
    }
}
