// Part of the stand-in for the app's server (stubs/server): one area's calls and the data they
// keep. A module registers its handlers with the server it is given.
package server;

public interface Module {
	void register(StandInServer server);
}
