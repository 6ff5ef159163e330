/*
 * Part of the school server stand-in (see SchoolServer): the school's buses and their routes.
 */
package com.garmetec.server;

import com.google.gson.JsonObject;

/** getBuses: every bus of the school with its routes. */
public class TransportHandlers {

    public static void register(SchoolServer server) {
        server.on("getBuses", (request, user) -> {
            JsonObject answer = SchoolServer.success();
            answer.add("Buses", server.table("Buses").deepCopy());
            return answer;
        });
    }
}
