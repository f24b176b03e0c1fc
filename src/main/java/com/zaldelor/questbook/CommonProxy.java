package com.zaldelor.questbook;

/**
 * The dedicated server's proxy; the client gets its {@link com.zaldelor.questbook.client.ClientProxy}.
 */
public class CommonProxy {

    /** Nothing to set up on the server's side */
    public void preInit() {}
}
