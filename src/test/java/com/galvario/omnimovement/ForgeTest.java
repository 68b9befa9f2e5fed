package com.galvario.omnimovement;

class ForgeTest extends LoaderJobs {
    @Override
    String loader() {
        return "forge";
    }
}

class ForgeWithoutClothConfigTest extends LoaderJobs.WithoutClothConfig {
    @Override
    String loader() {
        return "forge";
    }
}

class ForgeDedicatedServerTest extends LoaderJobs.OnADedicatedServer {
    @Override
    String loader() {
        return "forge";
    }
}
