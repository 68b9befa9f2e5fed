package com.galvario.omnimovement.fabric.client;

import com.galvario.omnimovement.client.OmniConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;

/** Mod Menu entrypoint: opens the config screen from the mods list. */
public final class OmniFabricModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The config screen uses cloth-config, so it is offered only when that mod is loaded.
        return FabricLoader.getInstance().isModLoaded("cloth-config")
                ? OmniConfigScreen::create
                : ModMenuApi.super.getModConfigScreenFactory();
    }
}
