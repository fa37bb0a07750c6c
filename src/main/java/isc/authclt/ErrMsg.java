package isc.authclt;

/**
 * Error part of a Packet. Nothing sets or reads it: replies carry their status in Packet.flags.
 */
class ErrMsg
{
}
