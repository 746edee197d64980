// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which no registry here
// serves: the files of the folder that the system property firebase.storage.dir names, served over
// HTTP on 127.0.0.1 at a port the system picks.
package com.google.firebase.storage;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private static HttpServer server;

    /**
     * No FirebaseApp is needed in this stub, while the library's getInstance throws
     * IllegalStateException when the default app has not been initialized.
     */
    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** The file at path in the storage folder, or null when no folder is named. */
    static File file(String path) {
        String dir = System.getProperty("firebase.storage.dir");
        return dir == null || dir.isEmpty() ? null : new File(dir, path);
    }

    /** The port of the server, started on first use. */
    static synchronized int port() {
        try {
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", exchange -> {
                    File file = file(exchange.getRequestURI().getPath());
                    byte[] body = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                    exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                    if (body != null) {
                        exchange.getResponseBody().write(body);
                    }
                    exchange.close();
                });
                // Started from a daemon thread, so its own thread is a daemon too and lets the program end.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            }
            return server.getAddress().getPort();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
