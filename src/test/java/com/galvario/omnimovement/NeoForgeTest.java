package com.galvario.omnimovement;

class NeoForgeTest extends LoaderJobs {
    @Override
    String loader() {
        return "neoforge";
    }
}

class NeoForgeWithoutClothConfigTest extends LoaderJobs.WithoutClothConfig {
    @Override
    String loader() {
        return "neoforge";
    }
}

class NeoForgeDedicatedServerTest extends LoaderJobs.OnADedicatedServer {
    @Override
    String loader() {
        return "neoforge";
    }
}
