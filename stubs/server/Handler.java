// Part of the stand-in for the app's server (stubs/server): answers one call. The result is sent
// as JSON (a String is sent as it is, a byte[] as binary).
package server;

public interface Handler {
	Object handle(Request request) throws Exception;
}
