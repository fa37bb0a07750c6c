/*
 * Manual driver that sends the same three parameters by GET twice and prints each reply: once
 * added one by one with addParam and once installed as a whole map with setParam. post is a third
 * variant that sends the map as a POST body and is not called from main.
 */
package com.peltenor.tool.http;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Httptest {
    public static String url = "http://203.0.113.10:8080/dzfp-web/interfaces";

    public static void main(String[] args) {

        Map<String, String> map = new HashMap<>();
        map.put("mark", "0101");
        map.put("name", "2123213123");
        map.put("password", "123");
        get(map);
        get1(map);
    }

    /**
     * The raw Map becomes the request's parameter map, replacing the one the constructor created.
     */
    public static void post(Map paramMap) {

        HttpPostMethod post = new HttpPostMethod(url, false);
        post.setParam(paramMap);
        try {
            String s = post.httpexecute(null);
            System.out.println(s);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the three pairs one at a time into the map the constructor created.
     */
    public static void get(Map paramMap) {
        HttpGetMethod get = new HttpGetMethod(url, false);
        get.addParam("mark", "0101");
        get.addParam("name", "2123213123");
        get.addParam("password", "123");
        try {
            String s = get.httpexecute(null);
            System.out.println(s);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * setParam swaps in the caller's map, so the query string is built from the entries main put
     * there.
     */
    public static void get1(Map paramMap) {
        HttpGetMethod get = new HttpGetMethod(url, false);
        try {
            get.setParam(paramMap);
            String s = get.httpexecute(null);
            System.out.println(s);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
