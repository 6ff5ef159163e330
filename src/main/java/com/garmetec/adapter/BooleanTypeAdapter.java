/*
 * A Gson adapter that writes a Boolean as it is and reads one by peeking at the next token type.
 */
package com.garmetec.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Reads a server flag sent as true/false, 1/0 or their text into a boolean; null reads as false. */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                // Any non-zero integer is true, so 2 reads as true; a fractional number makes
                // nextInt throw.
                return in.nextInt() != 0;
            case NULL:
                in.nextNull();
                return false;
            default:
                String text = in.nextString();
                // Only "true" in any case or "1" gives true, so "yes" and "0" read as false.
                return text.equalsIgnoreCase("true") || text.equals("1");
        }
    }
}
