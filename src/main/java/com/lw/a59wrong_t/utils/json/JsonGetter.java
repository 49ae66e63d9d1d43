/*
 * Builds Gson JsonObject and JsonArray trees through chained add calls. JObject and JArray each
 * record every value as a NameValueInfo tagged with a type string. Their get() replays that list
 * in insertion order into a fresh Gson tree. NameValueInfo is the shared holder: the constructor
 * overload fixes its type tag, and the is* checks let get() choose the matching Gson call and
 * cast. The static array() and object() factories start a chain.
 */
package com.lw.a59wrong_t.utils.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;

/**
 * @classdesc: 自定义获取Json
 */

public class JsonGetter {
    /**
     * Returns a new empty builder on each call, so separate chains never share entries.
     */
    public static JArray array() {
        return new JArray();
    }

    public static JObject object() {
        return new JObject();
    }

    /**
     * Holds one pending entry. The type is set only by the typed constructors and stays null for
     * the no-argument one, so get() skips such an entry because no is* check matches it.
     */
    public static class NameValueInfo {
        String type = null;
        String name = null;
        Object value = null;

        public NameValueInfo() {
        }

        /**
         * The overload picked at compile time decides the type tag. A value that is null at
         * runtime still gets the tag of its declared parameter type.
         */
        public NameValueInfo(String name, JsonArray jsonArray) {
            this.name = name;
            this.value = jsonArray;
            this.type = "JsonArray";
        }

        public NameValueInfo(String name, JsonObject object) {
            this.name = name;
            this.value = object;
            this.type = "JsonObject";
        }

        public NameValueInfo(String name, Boolean value) {
            this.name = name;
            this.value = value;
            this.type = "Boolean";
        }

        public NameValueInfo(String name, Character value) {
            this.name = name;
            this.value = value;
            this.type = "Character";
        }

        public NameValueInfo(String name, Number value) {
            this.name = name;
            this.value = value;
            this.type = "Number";
        }

        public NameValueInfo(String name, String value) {
            this.name = name;
            this.value = value;
            this.type = "String";
        }


        /**
         * Each check calls equals on the constant, so a null type yields false instead of
         * throwing.
         */
        public boolean isBoolean() {
            return "Boolean".equals(type);
        }

        public boolean isCharacter() {
            return "Character".equals(type);
        }

        public boolean isString() {
            return "String".equals(type);
        }


        public boolean isNumber() {
            return "Number".equals(type);
        }

        public boolean isJsonObject() {
            return "JsonObject".equals(type);
        }

        public boolean isJsonArray() {
            return "JsonArray".equals(type);
        }
    }

    public static class JObject {
        /**
         * Entries are kept in call order. Duplicate names are allowed here and are only resolved
         * when get() writes them out.
         */
        ArrayList<NameValueInfo> allObjectInfo = new ArrayList<>();

        public JObject add(String name, Boolean value) {
            allObjectInfo.add(new NameValueInfo(name, value));
            return this;
        }

        public JObject add(String name, Character value) {
            allObjectInfo.add(new NameValueInfo(name, value));
            return this;
        }

        public JObject add(String name, String value) {
            allObjectInfo.add(new NameValueInfo(name, value));
            return this;
        }

        public JObject add(String name, Number value) {
            allObjectInfo.add(new NameValueInfo(name, value));
            return this;
        }

        public JObject add(String name, JsonObject value) {
            allObjectInfo.add(new NameValueInfo(name, value));
            return this;
        }

        public JObject add(String name, JsonArray value) {
            allObjectInfo.add(new NameValueInfo(name, value));
            return this;
        }

        /**
         * Builds a new JsonObject from the recorded list on every call, so adds made after one
         * get() show up in the next. For a repeated name, Gson's JsonObject keeps the value
         * written last: add("a",1).add("a",2) yields {"a":2}.
         */
        public JsonObject get() {
            JsonObject json = new JsonObject();
            for (NameValueInfo nv : allObjectInfo) {
                // The six checks are separate ifs, but a type tag matches at most one of them, so
                // each entry is written at most once.
                if (nv.isBoolean()) {
                    json.addProperty(nv.name, (Boolean) nv.value);
                }
                if (nv.isCharacter()) {
                    json.addProperty(nv.name, (Character) nv.value);
                }
                if (nv.isString()) {
                    json.addProperty(nv.name, (String) nv.value);
                }
                if (nv.isNumber()) {
                    json.addProperty(nv.name, (Number) nv.value);
                }
                if (nv.isJsonObject()) {
                    json.add(nv.name, (JsonObject) nv.value);
                }
                if (nv.isJsonArray()) {
                    json.add(nv.name, (JsonArray) nv.value);
                }
            }
            return json;
        }

        /**
         * Rebuilds the tree on each call, so the text reflects every add made so far.
         */
        @Override
        public String toString() {
            return get().toString();
        }
    }

    public static class JArray {
        /**
         * Elements are stored with a null name, which get() never reads for arrays.
         */
        ArrayList<NameValueInfo> allArrayInfo = new ArrayList<>();

        public JArray add(Boolean value) {
            allArrayInfo.add(new NameValueInfo(null, value));
            return this;
        }

        public JArray add(Character value) {
            allArrayInfo.add(new NameValueInfo(null, value));
            return this;
        }

        public JArray add(String value) {
            allArrayInfo.add(new NameValueInfo(null, value));
            return this;
        }

        public JArray add(Number value) {
            allArrayInfo.add(new NameValueInfo(null, value));
            return this;
        }

        public JArray add(JsonObject value) {
            allArrayInfo.add(new NameValueInfo(null, value));
            return this;
        }

        public JArray add(JsonArray value) {
            allArrayInfo.add(new NameValueInfo(null, value));
            return this;
        }

        /**
         * Appends elements in call order. Primitives are wrapped in JsonPrimitive before adding,
         * while JsonObject and JsonArray values are added as given.
         */
        public JsonArray get() {
            JsonArray json = new JsonArray();
            for (NameValueInfo nv : allArrayInfo) {
                if (nv.isBoolean()) {
                    json.add(new JsonPrimitive((Boolean) nv.value));
                }
                if (nv.isCharacter()) {
                    json.add(new JsonPrimitive((Character) nv.value));
                }
                if (nv.isString()) {
                    json.add(new JsonPrimitive((String) nv.value));
                }
                if (nv.isNumber()) {
                    json.add(new JsonPrimitive((Number) nv.value));
                }
                if (nv.isJsonObject()) {
                    json.add((JsonObject) nv.value);
                }
                if (nv.isJsonArray()) {
                    json.add((JsonArray) nv.value);
                }
            }
            return json;
        }

        @Override
        public String toString() {
            return get().toString();
        }
    }


}
