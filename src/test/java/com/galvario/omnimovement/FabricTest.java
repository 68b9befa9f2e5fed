/*
 * Runs the three suites from LoaderJobs under Fabric: the client jobs, a client without Cloth
 * Config, and a dedicated server.
 */
package com.galvario.omnimovement;

class FabricTest extends LoaderJobs {
    FabricTest() {
        super("fabric");
    }
}

class FabricWithoutClothConfigTest extends LoaderJobs.WithoutClothConfig {
    FabricWithoutClothConfigTest() {
        super("fabric");
    }
}

class FabricDedicatedServerTest extends LoaderJobs.OnADedicatedServer {
    FabricDedicatedServerTest() {
        super("fabric");
    }
}
