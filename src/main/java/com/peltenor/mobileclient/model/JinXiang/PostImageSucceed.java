/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.peltenor.mobileclient.model.JinXiang;

public class PostImageSucceed {
}
