/*
 * Runs LoaderJobs' three suites under Forge: the client jobs, a client without Cloth Config, and a
 * dedicated server.
 */
package com.galvario.omnimovement;

class ForgeTest extends LoaderJobs {
    ForgeTest() {
        super("forge");
    }
}

class ForgeWithoutClothConfigTest extends LoaderJobs.WithoutClothConfig {
    ForgeWithoutClothConfigTest() {
        super("forge");
    }
}

class ForgeDedicatedServerTest extends LoaderJobs.OnADedicatedServer {
    ForgeDedicatedServerTest() {
        super("forge");
    }
}
