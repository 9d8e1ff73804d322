package me.wellarex.FireWorkMaker;

import org.bukkit.entity.Player;

//This manages all the economic transactions for me
public class EcoMan {

    Main pl;
    int winning = 0;


    public EcoMan (Main plugin){
        pl = plugin;
        // The static instance is set only here, so getEM returns null until a plugin has built one
        // and the latest one built wins.
        instance = this;
    }
    
    //Reward the player with money
    public void rewardMoney(Player p, double amount){
        //send to economy
        pl.econ.depositPlayer(p.getName(), amount);
    }

    public void removeMoney(Player p, double amount) {
        pl.econ.withdrawPlayer(p.getName(), amount);
    }

    /**
     * A balance exactly equal to the amount passes.
     */
    public boolean MoneyCheck(Player p, double amount){
        if(pl.econ.getBalance(p.getName()) >= amount){
            return true;
        }else{
            return false;
        }
    }


    private static EcoMan instance;

    public static EcoMan getEM() {
        return (instance);

    }
}
