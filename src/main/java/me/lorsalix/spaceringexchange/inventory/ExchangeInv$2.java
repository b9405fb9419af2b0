package me.lorsalix.spaceringexchange.inventory;

import org.bukkit.event.inventory.ClickType;

class ExchangeInv$2
{
    private static int[] constants;
    static final /* synthetic */ int[] $SwitchMap$org$bukkit$event$inventory$ClickType;
    
    private static void initConstants() {
        (ExchangeInv$2.constants = new int[4])[0] = " ".length();
        ExchangeInv$2.constants[1] = (0x4C ^ 0x4E);
        ExchangeInv$2.constants[2] = (0x3D ^ 0x3E);
        ExchangeInv$2.constants[3] = (0xA2 ^ 0xA6);
    }
    
    static {
        initConstants();
        $SwitchMap$org$bukkit$event$inventory$ClickType = new int[ClickType.values().length];
        // Each entry is filled independently; a missing constant only skips its own entry
        try {
            ExchangeInv$2.$SwitchMap$org$bukkit$event$inventory$ClickType[ClickType.SHIFT_RIGHT.ordinal()] = ExchangeInv$2.constants[0];
            "".length();
            if (" ".length() == -" ".length()) {
                throw null;
            }
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ExchangeInv$2.$SwitchMap$org$bukkit$event$inventory$ClickType[ClickType.SHIFT_LEFT.ordinal()] = ExchangeInv$2.constants[1];
            "".length();
            if (" ".length() != " ".length()) {
                throw null;
            }
        }
        catch (NoSuchFieldError noSuchFieldError2) {}
        try {
            ExchangeInv$2.$SwitchMap$org$bukkit$event$inventory$ClickType[ClickType.RIGHT.ordinal()] = ExchangeInv$2.constants[2];
            "".length();
            if (-" ".length() >= 0) {
                throw null;
            }
        }
        catch (NoSuchFieldError noSuchFieldError3) {}
        try {
            ExchangeInv$2.$SwitchMap$org$bukkit$event$inventory$ClickType[ClickType.LEFT.ordinal()] = ExchangeInv$2.constants[3];
            "".length();
        }
        catch (NoSuchFieldError noSuchFieldError4) {}
    }
}
