/*
 * Copies nine map files from desktop/maps under the basedir system property into a local maps
 * directory. It then checks that loading a missing level falls back to level select, and drives
 * the map editor by keyboard. Q switches between a level and the editor. The editor's C, SPACE, O
 * and P keys load, write, save and combine maps, and the test checks each result by reading the
 * JSON int arrays back from disk.
 */
package com.quasaren.bhbm.screen;

import static com.quasaren.bhbm.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.handlers.ScreenHandler;

class MapBuilderTest
{
	@BeforeAll
	static void init() throws Exception
	{
		start(false);
		// LevelGenerator reads maps/ in the working directory.
		Path maps = Files.createDirectories(Path.of("maps"));
		// Path.of throws a NullPointerException if basedir is not set.
		for (int i = 0; i < 9; i++)
			Files.copy(Path.of(System.getProperty("basedir"), "desktop/maps/map_" + i + ".json"), maps.resolve("map_" + i + ".json"), StandardCopyOption.REPLACE_EXISTING);
	}

	static int[] read(FileHandle f)
	{
		// Level and map files are JSON arrays of flower ids, with −1 for an empty cell.
		return new Json().fromJson(int[].class, f.readString());
	}

	static void load(int level)
	{
		ScreenLoading l = (ScreenLoading) ScreenHandler.SCREEN_LEVEL_LOAD;
		l.levelToLoad = level;
		main.setScreen(l);
		frame();
	}

	@Test
	void missingLevelReturnsToLevelSelect()
	{
		load(999);
		assertSame(ScreenHandler.SCREEN_LEVEL_SELECT, screen());
	}

	@Test
	void editorKeys()
	{
		load(1);
		key(Keys.Q);
		ScreenMapBuilder b = (ScreenMapBuilder) screen();
		key(Keys.A);
		// A clears every cell to −1.
		assertTrue(Arrays.stream(b.map).allMatch(v -> v == -1));
		key(Keys.ENTER);
		assertEquals(FlowerType.RED, b.selectedFlower);
		// The tap lands on cell 0 and places the selected flower, whose id is 1 for RED.
		tap(60, 690);
		assertEquals(1, b.map[0]);
		key(Keys.C);
		assertArrayEquals(read(Gdx.files.internal("levels/level_1.json")), b.map);
		// C reloads level 1 when no answer is queued, or the level typed at the prompt when one
		// is. The harness hands queued answers to the text prompt.
		input.textAnswers.add("2");
		key(Keys.C);
		assertArrayEquals(read(Gdx.files.internal("levels/level_2.json")), b.map);
		b.map[40] = 5;
		// SPACE writes the map over the android asset for level 2.
		key(Keys.SPACE);
		assertArrayEquals(b.map, read(Gdx.files.local("../android/assets/levels/level_2.json")));
		// O saves the map under index 9, the next one after the nine copied maps.
		key(Keys.O);
		assertArrayEquals(b.map, read(Gdx.files.local("maps/map_9.json")));
		// P lays one of the maps over another.
		key(Keys.P);
		int[] gen = b.map.clone();
		boolean found = false;
		// Tries every ordered pair of different maps, laying the non-empty cells of n over m. P
		// passes if any pair gives exactly the generated map.
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
			{
				int[] m = read(Gdx.files.local("maps/map_" + i + ".json")), n = read(Gdx.files.local("maps/map_" + j + ".json"));
				for (int k = 0; k < 120; k++) m[k] = n[k] == -1 ? m[k] : n[k];
				found |= i != j && Arrays.equals(m, gen);
			}
		assertTrue(found);
		key(Keys.Q);
		ScreenGame game = (ScreenGame) screen();
		assertEquals(0, game.levelID);
		// Cell k sits at column k % 8 and row k / 8, so 120 cells make 8 columns by 15 rows.
		for (int k = 0; k < 120; k++) assertEquals(gen[k], game.flowerMap[k % 8][k / 8].flowerType.id);
	}
}
