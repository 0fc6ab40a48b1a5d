package com.vivo.unionsdk.cmd;

/**
 * Tells the remote service that this client has connected again.
 */
public class ClientReconnectRemoteCommand extends BaseCommand {
}
