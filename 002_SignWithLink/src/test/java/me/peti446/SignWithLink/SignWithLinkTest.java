/*
 * Runs the same kind of scripted checks against the second build: link commands, permission nodes,
 * sign creation and clicks, reload, and the update check on enable. Unlike the first part, it
 * compares whole tagged messages built from TAG. It also lets the console manage links and expects
 * the update check to obey Config.Check Updates. Player messages come back from run, and the
 * server log comes from host.log.
 */
package me.peti446.SignWithLink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import host.HostedPluginTest;

/**
 * Part 002 as the host program loads it.
 */
class SignWithLinkTest extends HostedPluginTest {

	/**
	 * Every plug-in message begins with this prefix, where the section sign followed by 9 is blue.
	 */
	static final String TAG = "\u00a79[SignWithLink] ";
	static final String DENIED = TAG + "\u00a7cYou dont have permissions to use this command!";

	@Test
	void enableWritesFilesAndDisableSavesLinks() throws Exception {
		start("1.1");
		assertEquals("[Link]", YamlConfiguration.loadConfiguration(data("config.yml")).getString("Config.Input Line 0"));
		assertTrue(host.log.contains(TAG + "\u00a7bYour version is up-to-date!"));
		assertTrue(data("links.yml").delete());
		host.stop();
		assertTrue(data("links.yml").exists());
		Files.writeString(data("links.yml").toPath(), "Links:\n  g: [\n");
		// The config is rewritten with only the update switch set to false, so the 1.3 start below
		// must not announce a new version.
		Files.writeString(data("config.yml").toPath(), "Config:\n  Check Updates: false\n");
		start("1.3");
		host.stop();
		assertEquals("Links:\n  g: [\n", Files.readString(data("links.yml").toPath()));
		assertFalse(host.log.contains(TAG + "\u00a7cThere is a new version available!"));
		// getBoolean returns the given true only for a missing or non-boolean value, so a result
		// of false shows the setting survived the save.
		assertEquals(false, YamlConfiguration.loadConfiguration(data("config.yml")).getBoolean("Config.Check Updates", true));
	}

	@Test
	void helpAndInvalidCommand() throws Exception {
		start("1.1");
		host.run("op");
		assertEquals(7, run("/swl ?").size());
		assertTrue(run("/swl help").get(5).contains("Show the help page."));
		assertTrue(run("/swl").get(0).contains("Invaild command!"));
	}

	@Test
	void addChangeAndRemoveWriteLinksYml() throws Exception {
		start("1.1");
		host.run("op");
		host.run("/swl add google http://google.com");
		assertEquals("http://google.com", link("google"));
		host.run("/swl change google http://google.es");
		assertEquals("http://google.es", link("google"));
		host.run("/swl remove google");
		assertEquals(null, link("google"));
		// Here the console may add links, and c is stored just as a player's link would be.
		host.run("console swl add c http://c");
		assertEquals("http://c", link("c"));
	}

	@Test
	void refusedLinkChanges() throws Exception {
		start("1.1");
		host.run("op");
		host.run("/swl add a http://a");
		// Each missing argument gets its own message, and none of these refusals touches the
		// stored a.
		assertTrue(run("/swl add").get(0).contains("Please enter a <urlname> and <url>!"));
		assertTrue(run("/swl add b").get(0).contains("Please enter a <url>!"));
		assertTrue(run("/swl add a http://b").get(0).contains("already exists!"));
		assertTrue(run("/swl remove").get(0).contains("Please enter a <urlname>!"));
		assertTrue(run("/swl remove b").get(0).contains("don't exist!"));
		assertTrue(run("/swl change a").get(0).contains("Please enter a <newurl>!"));
		assertTrue(run("/swl change b http://b").get(0).contains("don't exist!"));
		assertEquals("http://a", link("a"));
		assertEquals(null, link("b"));
	}

	@Test
	void reloadAnswersOnce() throws Exception {
		start("1.1");
		host.run("op");
		// A plain reload answers with exactly one message.
		assertEquals(List.of(TAG + "\u00a7bConfig reloaded!"), run("/swl reload"));
		Files.writeString(data("config.yml").toPath(), Files.readString(data("config.yml").toPath()).replace("'[Link]'", "'[Web]'"));
		Files.writeString(data("links.yml").toPath(), "Links:\n  g: http://g\n");
		host.run("/swl reload");
		assertTrue(run("sign [Web]|g||").get(0).contains("Sign Created!"));
		// An extra word after reload is not run as a reload, and the first line returned is the
		// help hint.
		assertEquals("/swl ? - shows the help page", run("/swl reload now").get(0));
	}

	@Test
	void nodesDeny() throws Exception {
		start("1.1");
		// Without op or nodes, even the help page is refused.
		assertEquals(List.of(DENIED), run("/swl ?"));
		host.run("perm signwithlink.use");
		assertEquals(List.of(DENIED), run("/swl add a http://a"));
		host.run("perm signwithlink.use.add");
		assertTrue(run("/swl add a http://a").get(0).contains("Created!"));
	}

	@Test
	void signsBecomeLinksAndShowTheUrl() throws Exception {
		start("1.1");
		host.run("op");
		host.run("/swl add g http://g.com");
		// Creating the sign answers with two messages, the second naming the link.
		assertEquals(List.of(TAG + "\u00a7bSign Created!", TAG + "\u00a7bThis sign is linked to \u00a76g"), run("sign [link]|g|mine|x"));
		assertEquals(List.of("\u00a79[Link]", "\u00a7fg", "mine", "\u00a75Right Click!"), List.of(host.sign.getLine(0), host.sign.getLine(1), host.sign.getLine(2), host.sign.getLine(3)));
		host.run("deop");
		host.run("perm signwithlink.sign.use");
		assertEquals(List.of(TAG + "\u00a76\u00a7lhttp://g.com", TAG + "\u00a7bThis link bring your to --> \u00a76g", TAG + "\u00a75Click the url from the chat!"), run("click"));
	}

	@Test
	void badSignsAndClicks() throws Exception {
		start("1.1");
		assertTrue(run("sign [Link]|g||").get(0).contains("You dont have permissions to create this sign!"));
		assertEquals("\u00a74No Permission", host.sign.getLine(1));
		// Clicking without op is refused with wording specific to signs.
		assertTrue(run("click").get(0).contains("You dont have permissions to use this sign!"));
		host.run("op");
		assertTrue(run("sign [Link]|nope||").get(0).contains("don't exist!"));
		assertEquals("\u00a74Invalid <Url", host.sign.getLine(1));
		assertTrue(run("sign [Link]|||").get(0).contains("Please enter a <UrlName>"));
		assertEquals("\u00a74Enter <Url", host.sign.getLine(1));
		host.run("/swl add g http://g.com");
		host.run("sign [Link]|g||");
		host.run("/swl remove g");
		// A sign whose link was removed answers the click with the does-not-exist message.
		assertTrue(run("click").get(0).contains("don't exist!"));
	}

	@Test
	void updateCheck() throws Exception {
		start("1.3");
		// UpdateChecker drops the dots and pads the version to three digits, so 1.3 counts as 130
		// and is announced with its download link.
		assertTrue(host.log.contains(TAG + "\u00a7cThere is a new version available!"));
		assertTrue(host.log.contains(TAG + "\u00a7bYou can get it from: \u00a76http://example.invalid/swl.jar"));
		host.stop();
		start(null);
		// With start(null) the test expects the catch branch, which sends this one message for any
		// exception while fetching or parsing.
		assertTrue(host.log.contains(TAG + "\u00a7cCannot check for updates!"));
	}
}
