package isc.authclt;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock taken with getBusyFlag (waiting while another thread holds it) and given back with
 * freeBusyFlag by the thread that took it; the holder may take it again. A free by a thread that
 * no longer holds it, as when a failed socket is released again by its caller, does nothing.
 */
class BusyFlag
{
	private final ReentrantLock lock = new ReentrantLock();

	public void getBusyFlag()
	{
		lock.lock();
	}

	public void freeBusyFlag()
	{
		if (lock.isHeldByCurrentThread())
			lock.unlock();
	}
}
