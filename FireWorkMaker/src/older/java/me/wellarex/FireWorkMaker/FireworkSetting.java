/*
 * Keeps one player's firework design while it is being built, then turns it into a firework item.
 * Per-effect settings live in maps keyed by effect number starting at 1, beside power, stack
 * amount, price and the chat-reply waiting flags. buildFirework reads effects 1 through the
 * effects count into the item's meta, sets the power and, when pricing, charges the player through
 * EcoMan before returning the item.
 */
package me.wellarex.FireWorkMaker;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.FireworkEffect.Type;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

public class FireworkSetting  {

    private EcoMan eco;

    private Player p;
    private int effects = 0;
    private int state = 0;
    private Map<Integer, Type> type = new HashMap<>();
    private Map<Integer, Color> color = new HashMap<>();
    private Map<Integer, Boolean> flicker = new HashMap<>();
    private Map<Integer, Color> fade = new HashMap<>();
    private Map<Integer, Boolean> trail = new HashMap<>();

    private int power = 0;
    private int amount = 0;
    private double price = 0;
    private boolean waiting = false;
    private ReplyType waitingColor = ReplyType.NONE;

    /**
     * EcoMan is fetched only when pricing is true, so buildFirework(true) needs an object built
     * with pricing true.
     */
    public FireworkSetting(Player p, boolean pricing){
        this.p = p;
        this.state = 0;

        if(pricing) {
            this.eco = EcoMan.getEM();
        }
    }

    public boolean isWaiting(){
        return waiting;
    }

    public void setWaiting(boolean wait){
        this.waiting = wait;
    }

    public ReplyType getWaitingColor(){
        return waitingColor;
    }

    public void setWaitingColor(ReplyType type){
        this.waitingColor = type;
    }

    public void setEffects(int number){
        this.effects = number;
    }
    public int getEffects(){
        return effects;
    }

    public void setPower(int number){
        this.power = number;
    }

    public void setType(int index, Type value){
        type.put(index, value);
    }
    public Type getType(int index){
        // A missing index is stored as null, so later reads hit the map entry instead of this
        // default branch.
        if(!type.containsKey(index)){type.put(index,null);}
        return type.get(index);
    }

    public void setColor(int index, Color value){ color.put(index, value); }
    public Color getColor(int index){
        // Unset effect colours default to black (all channels 0) and that default is kept in the
        // map.
        if(!color.containsKey(index)){color.put(index,Color.fromBGR(0, 0, 0));}

        return color.get(index);
    }

    public void setFlicker(int index, boolean value){ flicker.put(index, value);}
    public boolean getFlicker(int index){
        if(!flicker.containsKey(index)){flicker.put(index,false);}
        return flicker.get(index);
    }

    public void setFade(int index, Color value){ fade.put(index, value); }
    public Color getFade(int index){
        // A null fade means no fade colour; buildFirework skips withFade for it.
        if(!fade.containsKey(index)){fade.put(index,null);}
        return fade.get(index);
    }

    public void setTrail(int index, boolean value){ trail.put(index, value); }
    public boolean getTrail(int index){
        if(!trail.containsKey(index)){trail.put(index,false);}
        return trail.get(index);
    }

    public double getPrice(){ return price; }
    public void setPrice(double d){
        this.price = d;
    }
    public Player getPlayer(){return p;}
    public int getState(){return state;}
    public void setAmount(int num){ this.amount = num;}
    public void setState(int state){this.state = state;}

    public ItemStack buildFirework(boolean pricing){
        // Amount becomes the stack size and stays 0 unless setAmount is called first.
        ItemStack firework = new ItemStack(Material.FIREWORK_ROCKET, amount);
        FireworkMeta meta = (FireworkMeta) firework.getItemMeta();

        //Make effects
        for(int i = 1; i <= effects; i++){
            FireworkEffect.Builder effect = FireworkEffect.builder();
            // Any effect without a type aborts the build with null before any money is taken,
            // since charging comes after the loop.
            if(type.get(i) == null){p.sendMessage("§cEffect " + i +" was invalid"); return null;}
            effect.with(getType(i));
            effect.withColor(getColor(i));
            effect.flicker(getFlicker(i));
            if(getFade(i) != null){
                effect.withFade(getFade(i));
            }
            effect.trail(getTrail(i));
            meta.addEffect(effect.build());
        }

        meta.setPower(power);

        firework.setItemMeta(meta);

        if(pricing){
            // The balance check uses >=, so a balance of 10 with a price of 10 passes and leaves
            // 0.
            if(this.eco.MoneyCheck(p,price)) {
                this.eco.removeMoney(p,price);
                p.sendMessage("§7[§9§lFireWork Maker§7] §bYou were charged §a$"+ price);
            }else{
                p.sendMessage("§7[§9§lFireWork Maker§7] §cInsufficient Funds");
                // On insufficient funds the built item is discarded and null returned, so callers
                // must handle null here as well.
                return null;
            }
        }

        return firework;
    }




}
