/*
 * Builds a level by loading two different stored integer maps from local JSON files and merging
 * them cell by cell, and can also write the builder's current map to a local file. generateLevel
 * draws two distinct indices from 0 to 8 and parses each file as an int array. overlayMaps then
 * lays the second map over the first, and the result becomes the builder's map.
 */
package com.quasaren.bhbm.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.screen.ScreenMapBuilder;

public class LevelGenerator {

    public static void saveMap(ScreenMapBuilder screenMapBuilder) {
        String s = new Json().toJson(screenMapBuilder.map);
        // The file index is fixed at 9, which is outside the 0 to 8 range that generateLevel draws
        // from.
        Gdx.files.local("maps/map_" + 9 + ".json").writeString(s, false);
    }

    public static void generateLevel(ScreenMapBuilder screenMapBuilder) {
        Json json = new Json();
        int mapID = MathUtils.random(0, 8);
        System.out.println(mapID);
        int mapID2 = MathUtils.random(0, 8);
        // Draws again until the second index differs, so a map is never overlaid on itself.
        while (mapID2 == mapID) {
            mapID2 = MathUtils.random(0, 8);
        }
        int[] map1 = json.fromJson(int[].class, Gdx.files.local("maps/map_" + mapID + ".json").readString());
        int[] map2 = json.fromJson(int[].class, Gdx.files.local("maps/map_" + mapID2 + ".json").readString());

		screenMapBuilder.map = overlayMaps(map1, map2);
    }

    /**
     * Changes map1 in place and returns it: each non-empty cell of map2 overwrites the matching
     * cell, and empty cells leave map1's value. The loop runs over map1's length, so map2 must be
     * at least as long.
     */
    private static int[] overlayMaps(int[] map1, int[] map2) {
        for (int i = 0; i < map1.length; i++) {
            if (map2[i] != FlowerType.EMPTY.id) {
                map1[i] = map2[i];
            }
        }
        return map1;
    }

}
