package me.peti446.SignWithLink;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Yaml_Links
{

	SignWithLink main;
	Yaml_Links(SignWithLink instance)
	{
		this.main = instance;
	}
    private File links = null;
    private FileConfiguration linkscfg = null;
	/*
	 * This method: reloads links.yml and sets the defaults from the links.yml resource in the jar
	 */
    void reloadlinkscfg() {
        if (links == null) {
        links = new File(main.getDataFolder(), "links.yml");
        }
        // A missing links.yml loads as an empty configuration rather than failing. One that can't
        // be read is not saved over, so its links are not lost.
        linkscfg = new YamlConfiguration();
        try {
            if (links.exists()) {
                linkscfg.load(links);
            }
        } catch (Exception ex) {
        	this.main.logger.warning(this.main.TagDelPluginConsola + this.main.ANSI_RED+"Could not load " + links + ", it will not be saved!"+this.main.ANSI_RESET);
        	links = null;
        }

        // Look for defaults in the jar
        InputStream defConfigStream = main.getResource("links.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            // Keys missing from the file fall back to the copy bundled in the jar.
            linkscfg.setDefaults(defConfig);
        }
    }
    
    /*
     * This method: Opens the yml file so it can be edit
     * @Params: None
     * @return: the links configuration
     */
    FileConfiguration getlinks() {
        // Loads on first use, so callers never get null.
        if (linkscfg == null) {
            reloadlinkscfg();
        }
        return linkscfg;
    }

    /*
     * This method: Saves the config again
     */
    void savelinks(){
        // Nothing is written until links.yml has been loaded, nor after it could not be read,
        // which avoids saving an empty configuration over the file.
        if (linkscfg == null || links == null) {
        return;
        }
        try {
            getlinks().save(links);
        } catch (IOException ex) {
        	this.main.logger.warning(this.main.TagDelPluginConsola + this.main.ANSI_RED+"Could not save config to " + links+this.main.ANSI_RESET);
        	ex.printStackTrace();
        }
    }

    /*
     * This method: Saves the default links.yml file if does not exsit
     */
    void saveDefaultConfig() {
        if (links == null) {
	        links = new File(main.getDataFolder(), "links.yml");
        }
        // The file is copied only when absent, so user edits to an existing links.yml are kept.
        if (!links.exists()) {			
             main.saveResource("links.yml", false);
         }
    }

}
