/*
 * Holds one player's in-progress firework design and turns it into a rocket item. Per-effect
 * properties live in maps keyed by effect index and are read with defaults, so an unset index
 * yields a BALL type, a white colour, no fade, and no flicker or trail. buildFirework walks
 * indices 0 to effectCount - 1, adding each as a FireworkEffect on the meta and as lore lines,
 * then appends config lore and sets power and name. tempColor holds the colour shown in the colour
 * screen, separate from the per-effect colours.
 */
package me.wellarex.FireWorkMaker.Handlers;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;

import me.wellarex.FireWorkMaker.Main;
import me.wellarex.FireWorkMaker.Other.Utils;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

import static me.wellarex.FireWorkMaker.Other.Utils.cc;
import static me.wellarex.FireWorkMaker.Other.Utils.ccl;

public class SettingsHandler {

    private Player player;

    /**
     * Only indices below effectCount are read by buildFirework; map entries at higher indices are
     * ignored.
     */
    private Integer effectCount = 0;
    private Integer state = 0;
    private HashMap<Integer, FireworkEffect.Type> type = Maps.newHashMap();
    private HashMap<Integer, Color> color = Maps.newHashMap();
    private HashMap<Integer, Boolean> flicker = Maps.newHashMap();
    private HashMap<Integer, Color> fade = Maps.newHashMap();
    private HashMap<Integer, Boolean> trail = Maps.newHashMap();
    private Integer power = 0;
    /**
     * All three channels are 255, so the BGR argument order makes no difference and the start
     * colour is white.
     */
    private Color tempColor = Color.fromBGR(255, 255, 255);
    private Double price = 0D;
    private Boolean open = true;

    public SettingsHandler(Player player) {
        this.player = player;
        this.type.put(0, FireworkEffect.Type.BALL);
    }

    public void setOpen(Boolean bool) {
        this.open = bool;
    }

    public Boolean getOpen() {
        return this.open;
    }

    public void setEffectCount(Integer count) {
        this.effectCount = count;
    }

    public Integer getEffectCount() {
        return this.effectCount;
    }

    public void setPower(Integer power) {
        this.power = power;
    }

    public Integer getPower() {
        return this.power;
    }

    public void setType(Integer index, FireworkEffect.Type type) {
        this.type.put(index, type);
    }

    public FireworkEffect.Type getType(Integer index) {
        // getOrDefault falls back to BALL only when the index is absent. A null stored through
        // setType comes back as null.
        return this.type.getOrDefault(index, FireworkEffect.Type.BALL);
    }

    public void setColor(Integer index, Color color) {
        this.color.put(index, color);
    }

    public Color getColor(Integer index) {
        // As with getType, white is returned only for a missing index, not for a stored null.
        return this.color.getOrDefault(index, Color.fromBGR(255, 255, 255));
    }

    public void setFlicker(Integer index, Boolean bool) {
        this.flicker.put(index, bool);
    }

    public Boolean getFlicker(Integer index) {
        return this.flicker.getOrDefault(index, false);
    }

    public void setFade(Integer index, Color color) {
        this.fade.put(index, color);
    }

    public Color getFade(Integer index) {
        // No fade is represented as null, which buildFirework treats as "add no fade".
        return this.fade.getOrDefault(index, null);
    }

    public void setTrail(Integer index, Boolean bool) {
        this.trail.put(index, bool);
    }

    public Boolean getTrail(Integer index) {
        return this.trail.getOrDefault(index, false);
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    public ItemStack buildFirework(Main plugin, Integer amount) {
        // The amount becomes the stack size. The meta cast below holds because a firework rocket's
        // meta is a FireworkMeta.
        ItemStack firework = new ItemStack(Material.FIREWORK_ROCKET, amount);
        ArrayList<String> itemLore = Lists.newArrayList();
        FireworkMeta meta = (FireworkMeta) firework.getItemMeta();
        meta.addItemFlags(ItemFlag.values());

        // The displayed power is the stored power plus one: power 0 shows as "Power 1". setPower
        // below receives the raw value.
        itemLore.add(cc(" &f&l» &7Power &e" + (this.getPower() + 1)));
        for (Integer i = 0; i < this.getEffectCount(); i++) {
            ArrayList<String> lore = Lists.newArrayList();
            FireworkEffect.Builder effect = FireworkEffect.builder();
            // Because getType defaults to BALL, this branch runs only when null was stored for
            // index i. The player is messaged, and that effect is skipped entirely, with no meta
            // effect and no lore.
            if (this.getType(i) == null) {
                this.player.sendMessage(cc(plugin.getCfg().getString("Messages.InvalidType")));
                continue;
            }
            effect.with(this.getType(i));
            lore.add(cc(" &f&l» &7" + this.getType(i)));

            // getColor defaults to white, so an effect normally carries a colour, which
            // FireworkEffect.Builder.build requires.
            if (this.getColor(i) != null) {
                Color color = this.getColor(i);
                effect.withColor(color);
                lore.add(cc("   &l &f* &7Color &e(" +
                        Utils.getHexFromRgb(color.getRed(), color.getGreen(), color.getBlue()) + ")"));
            }

            if (this.getFade(i) != null) {
                Color color = this.getFade(i);
                effect.withFade(color);
                lore.add(cc("   &l &f* &7Fade &e(" +
                        Utils.getHexFromRgb(color.getRed(), color.getGreen(), color.getBlue()) + ")"));
            }

            if (this.getFlicker(i)) {
                effect.flicker(this.getFlicker(i));
                lore.add(cc("   &l &f* &7Flicker"));
            }

            if (this.getTrail(i)) {
                effect.trail(this.getTrail(i));
                lore.add(cc("   &l &f* &7Trail"));
            }

            // For effect 0 as BURST with red and trail, the lore gains a type line, a colour line
            // with the hex, and a Trail line. An unset effect 1 then adds BALL and a white colour
            // line.
            meta.addEffect(effect.build());
            itemLore.addAll(lore);
        }

        // Config lore always follows the power line and all effect lines.
        itemLore.addAll(ccl(plugin.getCfg().getStringList("Settings.Item.Lore")));
        // Bukkit's setPower rejects values outside its allowed range with an exception, so power
        // must be kept within that range before building.
        meta.setPower(getPower());
        meta.setDisplayName(cc(plugin.getCfg().getString("Settings.Item.DisplayName")));
        meta.setLore(itemLore);
        firework.setItemMeta(meta);
        return firework;
    }

    public Color getTempColor() {
        return this.tempColor;
    }

    public void setTempColor(Color tempColor) {
        this.tempColor = tempColor;
    }

}
