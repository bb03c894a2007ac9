package com.torlanex.jgimaiqu.alibaichuan.sample;

/**
 * Hands the chat the names and head photos of contacts. The IM stand-in shows contacts by id and
 * asks for no profile, so there is nothing to register.
 */
public class UserProfileSampleHelper {

    public static void initProfileCallback() {
    }
}
