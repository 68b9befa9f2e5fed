/*
 * Runs LoaderJobs' three suites under NeoForge: the client jobs, a client without Cloth Config,
 * and a dedicated server.
 */
package com.galvario.omnimovement;

class NeoForgeTest extends LoaderJobs {
    NeoForgeTest() {
        super("neoforge");
    }
}

class NeoForgeWithoutClothConfigTest extends LoaderJobs.WithoutClothConfig {
    NeoForgeWithoutClothConfigTest() {
        super("neoforge");
    }
}

class NeoForgeDedicatedServerTest extends LoaderJobs.OnADedicatedServer {
    NeoForgeDedicatedServerTest() {
        super("neoforge");
    }
}
