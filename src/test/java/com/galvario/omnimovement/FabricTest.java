package com.galvario.omnimovement;

class FabricTest extends LoaderJobs {
    @Override
    String loader() {
        return "fabric";
    }
}

class FabricWithoutClothConfigTest extends LoaderJobs.WithoutClothConfig {
    @Override
    String loader() {
        return "fabric";
    }
}

class FabricDedicatedServerTest extends LoaderJobs.OnADedicatedServer {
    @Override
    String loader() {
        return "fabric";
    }
}
