/*
 * Drives the SignWithLink plug-in through the host with scripted actions, then checks what the
 * player received, what the server log holds and what config.yml and links.yml contain. Each test
 * first calls start with a version string, and that string sets the outcome of the update check.
 * Actions whose output is ignored go through host.run. Actions whose messages are compared go
 * through run, which returns those messages. Rights are granted with "op", "deop" and "perm" on
 * the host's one player, and files are read or rewritten through data between steps.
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
 * Part 001 as the host program loads it.
 */
class SignWithLinkTest extends HostedPluginTest {

	@Test
	void enableWritesFilesAndDisableSavesLinks() throws Exception {
		start("1.2");
		// A fresh enable writes config.yml with Version 1.2, and with 1.2 the update check logs
		// that the plug-in is current.
		assertEquals("1.2", YamlConfiguration.loadConfiguration(data("config.yml")).getString("Version"));
		assertTrue(logged("Your version is up-to-date!"));
		// links.yml is deleted while the plug-in is enabled, and the stop must write it back.
		assertTrue(data("links.yml").delete());
		host.stop();
		assertTrue(data("links.yml").exists());
		// The unclosed flow sequence makes links.yml unreadable YAML, so the following start and
		// stop must leave these bytes untouched rather than save an empty link list over them.
		Files.writeString(data("links.yml").toPath(), "Links:\n  g: [\n");
		start("1.2");
		host.stop();
		assertEquals("Links:\n  g: [\n", Files.readString(data("links.yml").toPath()));
	}

	@Test
	void helpAndInvalidCommands() throws Exception {
		start("1.2");
		host.run("op");
		assertTrue(run("/swl ?").get(1).contains("Show the help page."));
		// The help page is seven lines long under both the swl alias and the full signwithlink
		// label.
		assertEquals(7, run("/signwithlink help").size());
		assertEquals(List.of("\u00a79[SignWithLink] \u00a7cInvalid command!", "\u00a79[SignWithLink] \u00a7cPlease use \u00a72/swl ? \u00a7cfor help"), run("/swl"));
		// An unknown subcommand gives three lines, and the last one lacks the [SignWithLink] tag.
		List<String> unknown = run("/swl foo");
		assertEquals(3, unknown.size());
		assertEquals("/swl ? - shows the help page", unknown.get(2));
	}

	@Test
	void addChangeAndRemoveWriteLinksYml() throws Exception {
		start("1.2");
		host.run("op");
		host.run("/swl add google http://google.com");
		assertEquals("http://google.com", link("google"));
		host.run("/swl change google http://google.es");
		assertEquals("http://google.es", link("google"));
		host.run("/swl remove google");
		assertEquals(null, link("google"));
	}

	@Test
	void refusedLinkChanges() throws Exception {
		start("1.2");
		host.run("op");
		host.run("/swl add a http://a");
		assertTrue(run("/swl add a http://b").get(0).contains("already exists!"));
		// A name of exactly sixteen letters is already refused and is not stored.
		assertTrue(run("/swl add abcdefghijklmnop http://b").get(0).contains("16 or less characters"));
		assertTrue(run("/swl add b").get(0).contains("Please enter a <Url>!"));
		assertTrue(run("/swl remove b").get(0).contains("don't exsist!"));
		assertTrue(run("/swl change b http://b").get(0).contains("don't exist!"));
		// Only the first add of a is kept, because every refused call leaves links.yml unchanged.
		assertEquals("http://a", link("a"));
		assertEquals(null, link("b"));
		assertEquals(null, link("abcdefghijklmnop"));
	}

	@Test
	void reloadTakesEditedFiles() throws Exception {
		start("1.2");
		host.run("op");
		// The trigger appears quoted in the written file because a plain YAML scalar cannot begin
		// with [, so the replace must match '[Link]' with its quotes.
		Files.writeString(data("config.yml").toPath(), Files.readString(data("config.yml").toPath()).replace("'[Link]'", "'[Web]'"));
		Files.writeString(data("links.yml").toPath(), "Links:\n  g: http://g\n");
		host.run("/swl reload");
		// The sign converts only if reload re-read both files: the [Web] trigger comes from
		// config.yml and g from links.yml, while the displayed title stays [Link].
		host.run("sign [Web]|g||");
		assertEquals("\u00a79[Link]", host.sign.getLine(0));
	}

	@Test
	void nodesDenyAndConsoleIsOnlyWarned() throws Exception {
		start("1.2");
		// The player starts without op and without nodes, so even the help page is refused.
		String denied = "\u00a79[SignWithLink] \u00a7cYou dont have permissions to use this command!";
		assertEquals(List.of(denied), run("/swl ?"));
		host.run("perm signwithlink.use");
		// signwithlink.use alone does not cover add, which needs signwithlink.use.add.
		assertEquals(List.of(denied), run("/swl add a http://a"));
		host.run("perm signwithlink.use.add");
		assertTrue(run("/swl add a http://a").get(0).contains("Created!"));
		// The console is an operator, yet its add is only answered with a log warning and c is
		// never stored.
		host.run("console swl add c http://c");
		assertTrue(logged("Only the players can execute the commands!"));
		assertEquals(null, link("c"));
	}

	@Test
	void signsBecomeLinksAndShowTheUrl() throws Exception {
		start("1.2");
		host.run("op");
		host.run("/swl add g http://g.com");
		host.run("sign [link]|g|mine|x");
		assertEquals(List.of("\u00a79[Link]", "\u00a7fg", "mine", "\u00a75Right Click!"), List.of(host.sign.getLine(0), host.sign.getLine(1), host.sign.getLine(2), host.sign.getLine(3)));
		// Without op, clicking needs signwithlink.sign.use and answers with the URL, its name and
		// a hint.
		host.run("deop");
		host.run("perm signwithlink.sign.use");
		assertEquals(List.of("\u00a79[SignWithLink] \u00a76\u00a7lhttp://g.com", "\u00a79[SignWithLink] \u00a7bThis link bring your to --> \u00a76g", "\u00a79[SignWithLink] \u00a75Click the url from the chat!"), run("click"));
	}

	@Test
	void badSignsAreMarked() throws Exception {
		start("1.2");
		// Each sign action replaces host.sign, so every getLine below reads the sign written just
		// before it.
		assertTrue(run("sign [Link]|g||").get(0).contains("You dont have permissions to create this sign!"));
		assertEquals("\u00a74No Permission", host.sign.getLine(1));
		host.run("op");
		assertTrue(run("sign [Link]|nope||").get(0).contains("don't exist!"));
		assertEquals("\u00a74Invalid <Url", host.sign.getLine(1));
		assertTrue(run("sign [Link]|||").get(0).contains("Please enter a <UrlName>"));
		assertEquals("[Link]", host.sign.getLine(0));
		assertEquals("\u00a74Enter <Url", host.sign.getLine(1));
	}

	@Test
	void clicksNeedTheNodeAndAStoredName() throws Exception {
		start("1.2");
		host.run("op");
		host.run("/swl add g http://g.com");
		host.run("sign [Link]|g||");
		// Removing g leaves a sign whose name no longer resolves, and as an operator the player
		// gets past the permission check to that error.
		host.run("/swl remove g");
		assertTrue(run("click").get(0).contains("don't exist!"));
		host.run("deop");
		// After deop with no nodes, the permission check alone stops the click with one message.
		assertEquals(List.of("\u00a79[SignWithLink] \u00a7cYou don't have permissions to use the sign!"), run("click"));
	}

	@Test
	void updateCheckOnStart() throws Exception {
		// With 1.3 the check logs a newer version and its download link, with 1.1 it logs a future
		// version, and with null the test expects the failure message.
		start("1.3");
		assertTrue(logged("There is a new version available!"));
		assertTrue(logged("http://example.invalid/swl.jar"));
		host.stop();
		start("1.1");
		assertTrue(logged("You have a future version"));
		host.stop();
		start(null);
		assertTrue(logged("Cannot check for updates!"));
	}

	@Test
	void noUpdateCheckWhenTurnedOff() throws Exception {
		// Creating the data folder first lets config.yml exist before the first enable.
		data("").mkdirs();
		Files.writeString(data("config.yml").toPath(), "Version: 1.2\nConfig:\n  Check Updates On Start: false\n");
		start("1.3");
		assertFalse(logged("Checking for updates"));
	}

	@Test
	void updateCheckOnJoinForOperators() throws Exception {
		start("1.3");
		// The node alone gives no join message; the message arrives only once the player is an
		// operator.
		host.run("perm signwithlink.checkupdates");
		assertEquals(List.of(), run("join"));
		host.run("op");
		assertTrue(run("join").get(0).contains("There is a new version available!"));
	}

	@Test
	void oldConfigIsRenamed() throws Exception {
		data("").mkdirs();
		// A config at version 1.0 is moved aside under a name carrying that version, and a fresh
		// 1.2 config replaces it.
		Files.writeString(data("config.yml").toPath(), "Version: 1.0\n");
		start("1.2");
		assertTrue(data("old_config Version 1.0.yml").exists());
		assertEquals("1.2", YamlConfiguration.loadConfiguration(data("config.yml")).getString("Version"));
		host.stop();
		Files.writeString(data("config.yml").toPath(), "Version: 1.1\n");
		// A folder with a file inside takes the name the 1.1 config would move to, and the test
		// then expects config.yml to keep 1.1 rather than be replaced.
		assertTrue(data("old_config Version 1.1.yml/kept").mkdirs());
		start("1.2");
		assertEquals("1.1", YamlConfiguration.loadConfiguration(data("config.yml")).getString("Version"));
	}
}
