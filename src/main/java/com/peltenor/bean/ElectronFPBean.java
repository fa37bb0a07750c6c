package com.peltenor.bean;

import java.io.Serializable;

/**
 * An electronic invoice kept in the session's list (UserSession.addList); nothing reads its fields.
 */
public class ElectronFPBean implements Serializable {
}
