/*
 * Declares no members, and only marks its instances as Serializable.
 */
package com.peltenor.mobileclient.model;

import java.io.Serializable;

public class SubmitAccountDetailData  implements Serializable{
}
