/*
 * Parses a JSON sheet once in the constructor into final fields, then turns a look, an optional
 * animation frame and a light/dark choice into a size×size array of packed ARGB pixels. draw
 * builds a char grid in passes: base rows or the tail, then the frame's layers, then accessories
 * in drawOrder, each overwriting earlier cells. It then maps each char through a palette that
 * mixes sheet colours with fg/bg-derived roles, may recolour dark-mode edge cells, and shifts rows
 * by the frame's dy. contentBox reuses draw to find the box around opaque pixels. The nested
 * classes hold the parsed values.
 */
package ai.brametra.android.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlin.text.CharsKt;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * Pixel-art drawing parsed from a JSON sheet: a palette, base rows, accessory and frame layers,
 * an optional tail, marks, dark-mode overrides and animation states. Renders frames to ARGB arrays.
 */
public final class WrenDrawing {
    // Four-connected neighbour offsets (dx, dy).
    public static final List NEIGHBOURS;
    /** The newest looks.json schema this drawing reads; OtaLooks ignores a file with a newer one. */
    public static final int SCHEMA = 1;

    /**
     * Side of the square grid; draw returns size*size pixels and, without a tail, reads the first
     * size rows of base.
     */
    public final int size;
    /**
     * Palette char to 24-bit RGB, in file order.
     */
    public final LinkedHashMap<Character, Integer> colors;
    public final ArrayList<String> base;
    /**
     * Layers by id, switched on per animation frame.
     */
    public final LinkedHashMap<String, Layer> layers;
    /**
     * Attribute, then value, then Layer; draw picks the layer named by the look's part for each
     * attribute.
     */
    public final LinkedHashMap<String, Map<String, Layer>> accessories;
    public final ArrayList<Group> groups;
    /**
     * Attributes in paint order; a later attribute overwrites cells of an earlier one.
     */
    public final List<String> drawOrder;
    /**
     * null when the sheet has no tail object, in which case base rows are drawn instead.
     */
    public final Tail tail;
    /**
     * Mark name to its text rows; an empty map when the sheet has none.
     */
    public final Map marks;
    public final Map darkColors;
    /**
     * Chars treated as edges in dark mode, each with its starting fraction toward white.
     */
    public final Map edgeMix;
    /**
     * Minimum contrast ratio against black for dark edges. The 0.0 default never starts the
     * lightening loop, because any ratio is at least 1.
     */
    public final double edgeContrast;
    /**
     * State name to its frames in file order.
     */
    public final LinkedHashMap<String, List<Frame>> states;

    static {
        ArraysKt.toSet(new Character[]{'o', 'O', 'm', 'h', 's', 'e'});
        // Pairs are (dx, dy) with y growing downward, giving the cells below, right, above and
        // left.
        NEIGHBOURS = CollectionsKt.listOf(
                new Pair<>(0, 1), new Pair<>(1, 0), new Pair<>(0, -1), new Pair<>(-1, 0)
        );
    }

    /**
     * Throws if rawJson is not a JSON object or lacks size, colors, base, accessories, layers or
     * states, since MapsKt.getValue throws NoSuchElementException for a missing key. groups,
     * draw_order, tail, marks and dark are optional.
     */
    public WrenDrawing(String rawJson) {
        JsonObject obj = JsonElementKt.getJsonObject((JsonElement) Json.Default.parseToJsonElement(rawJson));
        this.size = JsonElementKt.getInt(JsonElementKt.getJsonPrimitive((JsonElement) MapsKt.getValue(obj, "size")));
        JsonObject colorsObj = JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(obj, "colors"));

        LinkedHashMap<Object, Object> keyed = new LinkedHashMap<>();
        // Each colour key must be exactly one character, or StringsKt.single throws.
        for (Map.Entry entry : colorsObj.entrySet()) {
            keyed.put(StringsKt.single((CharSequence) entry.getKey()), entry.getValue());
        }
        LinkedHashMap colors = new LinkedHashMap(MapsKt.mapCapacity(keyed.size()));
        for (Map.Entry entry : keyed.entrySet()) {
            Object key = entry.getKey();
            String hex = JsonElementKt.getJsonPrimitive((JsonElement) entry.getValue()).getContent();
            CharsKt.checkRadix(16);
            // The '#' is optional: "#FFAA00" and "FFAA00" both give 16755200. The value carries no
            // alpha, and eight digits above 7FFFFFFF overflow and throw NumberFormatException.
            colors.put(key, Integer.parseInt(StringsKt.removePrefix(hex, "#"), 16));
        }
        this.colors = colors;

        JsonArray baseArr = JsonElementKt.getJsonArray((JsonElement) MapsKt.getValue(obj, "base"));
        ArrayList base = new ArrayList();
        Iterator iterator = baseArr.iterator();
        while (iterator.hasNext()) {
            JsonElement row = (JsonElement) iterator.next();
            base.add(JsonElementKt.getJsonPrimitive(row).getContent());
        }
        this.base = base;

        // Accessories are parsed before groups and draw_order because both default to the
        // accessory keys.
        JsonObject accMap = JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(obj, "accessories"));
        LinkedHashMap accessories = new LinkedHashMap(MapsKt.mapCapacity(accMap.size()));
        for (Map.Entry accEntry : accMap.entrySet()) {
            Object accId = accEntry.getKey();
            JsonObject layerMap = JsonElementKt.getJsonObject((JsonElement) accEntry.getValue());
            LinkedHashMap layerCache = new LinkedHashMap(MapsKt.mapCapacity(layerMap.size()));
            for (Map.Entry layerEntry : layerMap.entrySet()) {
                layerCache.put(layerEntry.getKey(), VpnSectionKt.layer(JsonElementKt.getJsonObject((JsonElement) layerEntry.getValue())));
            }
            accessories.put(accId, layerCache);
        }
        this.accessories = accessories;

        ArrayList groups;
        JsonElement groupsElement = (JsonElement) obj.get("groups");
        JsonArray groupsArray = groupsElement instanceof JsonArray ? (JsonArray) groupsElement : null;
        if (groupsArray != null) {
            ArrayList parsedGroups = new ArrayList();
            Iterator groupIterator = groupsArray.iterator();
            while (groupIterator.hasNext()) {
                JsonObject groupObj = JsonElementKt.getJsonObject((JsonElement) groupIterator.next());
                String id = JsonElementKt.getJsonPrimitive((JsonElement) MapsKt.getValue(groupObj, "id")).getContent();

                JsonElement titleElement = (JsonElement) groupObj.get("title");
                // A group without a title shows its id.
                String title = (titleElement == null || (title = JsonElementKt.getJsonPrimitive(titleElement).getContent()) == null)
                        ? JsonElementKt.getJsonPrimitive((JsonElement) MapsKt.getValue(groupObj, "id")).getContent()
                        : title;

                JsonElement deriveElement = (JsonElement) groupObj.get("derive");
                JsonArray deriveArray = deriveElement instanceof JsonArray ? (JsonArray) deriveElement : null;
                List derive;
                if (deriveArray != null) {
                    derive = new ArrayList();
                    Iterator deriveIterator = deriveArray.iterator();
                    while (deriveIterator.hasNext()) {
                        JsonElement step = (JsonElement) deriveIterator.next();
                        derive.add(JsonElementKt.getJsonPrimitive(step).getContent());
                    }
                } else {
                    derive = null;
                }
                // A missing derive array becomes an empty list, never null.
                parsedGroups.add(new Group(id, title, derive == null ? EmptyList.INSTANCE : derive));
            }
            groups = parsedGroups;
        } else {
            // Without groups, each accessory attribute becomes a group titled by its own id with
            // no derive steps, in accessory order.
            Set groupNames = accessories.keySet();
            ArrayList defaultGroups = new ArrayList();
            Iterator groupNameIterator = groupNames.iterator();
            while (groupNameIterator.hasNext()) {
                String groupName = (String) groupNameIterator.next();
                defaultGroups.add(new Group(groupName, groupName, EmptyList.INSTANCE));
            }
            groups = defaultGroups;
        }
        this.groups = groups;

        List drawOrder;
        JsonElement drawOrderElement = (JsonElement) obj.get("draw_order");
        JsonArray drawOrderArray = drawOrderElement instanceof JsonArray ? (JsonArray) drawOrderElement : null;
        if (drawOrderArray != null) {
            ArrayList parsedDrawOrder = new ArrayList();
            Iterator drawOrderIterator = drawOrderArray.iterator();
            while (drawOrderIterator.hasNext()) {
                JsonElement orderElement = (JsonElement) drawOrderIterator.next();
                parsedDrawOrder.add(JsonElementKt.getJsonPrimitive(orderElement).getContent());
            }
            drawOrder = parsedDrawOrder;
        } else {
            // Without draw_order, accessories paint in their file order.
            drawOrder = CollectionsKt.toList(this.accessories.keySet());
        }
        this.drawOrder = drawOrder;

        Tail tail;
        JsonElement tailElement = (JsonElement) obj.get("tail");
        JsonObject tailObj = tailElement instanceof JsonObject ? (JsonObject) tailElement : null;
        // A present tail must have body, default and poses, or getValue throws.
        if (tailObj != null) {
            JsonArray bodyArray = JsonElementKt.getJsonArray((JsonElement) MapsKt.getValue(tailObj, "body"));
            ArrayList body = new ArrayList();
            Iterator bodyIterator = bodyArray.iterator();
            while (bodyIterator.hasNext()) {
                JsonElement bodyElement = (JsonElement) bodyIterator.next();
                body.add(JsonElementKt.getJsonPrimitive(bodyElement).getContent());
            }
            String defaultPose = JsonElementKt.getJsonPrimitive((JsonElement) MapsKt.getValue(tailObj, "default")).getContent();

            JsonObject posesObj = JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(tailObj, "poses"));
            LinkedHashMap poses = new LinkedHashMap(MapsKt.mapCapacity(posesObj.size()));
            for (Map.Entry poseEntry : posesObj.entrySet()) {
                poses.put(poseEntry.getKey(), VpnSectionKt.layer(JsonElementKt.getJsonObject((JsonElement) poseEntry.getValue())));
            }
            tail = new Tail(body, defaultPose, poses);
        } else {
            tail = null;
        }
        this.tail = tail;

        JsonObject layersObj = JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(obj, "layers"));
        LinkedHashMap layers = new LinkedHashMap(MapsKt.mapCapacity(layersObj.size()));
        for (Map.Entry layerEntry : layersObj.entrySet()) {
            layers.put(layerEntry.getKey(), VpnSectionKt.layer(JsonElementKt.getJsonObject((JsonElement) layerEntry.getValue())));
        }
        this.layers = layers;

        Map marks;
        JsonElement marksElement = (JsonElement) obj.get("marks");
        JsonObject marksObj = marksElement instanceof JsonObject ? (JsonObject) marksElement : null;
        if (marksObj != null) {
            LinkedHashMap<Object, Object> arrays = new LinkedHashMap<>();
            for (Map.Entry markEntry : marksObj.entrySet()) {
                // Only array-valued marks are kept; entries with other values are dropped without
                // an error.
                if (((JsonElement) markEntry.getValue()) instanceof JsonArray) {
                    arrays.put(markEntry.getKey(), markEntry.getValue());
                }
            }
            LinkedHashMap cells = new LinkedHashMap(MapsKt.mapCapacity(arrays.size()));
            for (Map.Entry cellEntry : arrays.entrySet()) {
                Object cellId = cellEntry.getKey();
                JsonArray cellArray = JsonElementKt.getJsonArray((JsonElement) cellEntry.getValue());
                ArrayList cellRows = new ArrayList();
                Iterator cellIterator = cellArray.iterator();
                while (cellIterator.hasNext()) {
                    JsonElement cellRow = (JsonElement) cellIterator.next();
                    cellRows.add(JsonElementKt.getJsonPrimitive(cellRow).getContent());
                }
                cells.put(cellId, cellRows);
            }
            marks = cells;
        } else {
            marks = null;
        }
        // An empty map stands in for absent marks, so readers never see null.
        this.marks = marks != null ? marks : MapsKt.emptyMap();

        JsonElement darkElement = (JsonElement) obj.get("dark");
        JsonObject darkObj = darkElement instanceof JsonObject ? (JsonObject) darkElement : null;

        Map darkColors;
        // dark.colors is read like the main colors, with the same one-char keys and hex values.
        JsonElement darkColorsElement = darkObj != null ? (JsonElement) darkObj.get("colors") : null;
        JsonObject darkColorsObj = darkColorsElement instanceof JsonObject ? (JsonObject) darkColorsElement : null;
        if (darkColorsObj != null) {
            LinkedHashMap<Object, Object> darkKeyed = new LinkedHashMap<>();
            for (Map.Entry darkEntry : darkColorsObj.entrySet()) {
                darkKeyed.put(StringsKt.single((CharSequence) darkEntry.getKey()), darkEntry.getValue());
            }
            LinkedHashMap darkParsed = new LinkedHashMap(MapsKt.mapCapacity(darkKeyed.size()));
            for (Map.Entry keyedEntry : darkKeyed.entrySet()) {
                Object key = keyedEntry.getKey();
                String hex = JsonElementKt.getJsonPrimitive((JsonElement) keyedEntry.getValue()).getContent();
                CharsKt.checkRadix(16);
                darkParsed.put(key, Integer.parseInt(StringsKt.removePrefix(hex, "#"), 16));
            }
            darkColors = darkParsed;
        } else {
            darkColors = null;
        }
        this.darkColors = darkColors != null ? darkColors : MapsKt.emptyMap();

        JsonElement edgeElement = darkObj != null ? (JsonElement) darkObj.get("edge") : null;
        JsonObject edgeObj = edgeElement instanceof JsonObject ? (JsonObject) edgeElement : null;

        JsonElement mixElement = edgeObj != null ? (JsonElement) edgeObj.get("mix") : null;
        JsonObject mixObj = mixElement instanceof JsonObject ? (JsonObject) mixElement : null;

        Map edgeMix;
        if (mixObj != null) {
            LinkedHashMap<Object, Object> edgeKeyed = new LinkedHashMap<>();
            for (Map.Entry edgeEntry : mixObj.entrySet()) {
                edgeKeyed.put(StringsKt.single((CharSequence) edgeEntry.getKey()), edgeEntry.getValue());
            }
            LinkedHashMap edgeParsed = new LinkedHashMap(MapsKt.mapCapacity(edgeKeyed.size()));
            for (Map.Entry keyedEntry : edgeKeyed.entrySet()) {
                // Values are read from the primitive's content, so 0.3 and "0.3" both give 0.3.
                edgeParsed.put(keyedEntry.getKey(), Double.parseDouble(JsonElementKt.getJsonPrimitive((JsonElement) keyedEntry.getValue()).getContent()));
            }
            edgeMix = edgeParsed;
        } else {
            edgeMix = null;
        }
        this.edgeMix = edgeMix != null ? edgeMix : MapsKt.emptyMap();

        JsonElement minContrastElement = edgeObj != null ? (JsonElement) edgeObj.get("min_contrast") : null;
        double edgeContrast = 0.0;
        if (minContrastElement != null) {
            String content = JsonElementKt.getJsonPrimitive(minContrastElement).getContent();
            if (content != null) {
                edgeContrast = Double.parseDouble(content);
            }
        }
        this.edgeContrast = edgeContrast;

        JsonObject statesObj = JsonElementKt.getJsonObject((JsonElement) MapsKt.getValue(obj, "states"));
        LinkedHashMap states = new LinkedHashMap(MapsKt.mapCapacity(statesObj.size()));
        for (Map.Entry stateEntry : statesObj.entrySet()) {
            Object stateId = stateEntry.getKey();
            JsonArray stateArray = JsonElementKt.getJsonArray((JsonElement) stateEntry.getValue());
            ArrayList frames = new ArrayList();
            Iterator framesIterator = stateArray.iterator();
            while (framesIterator.hasNext()) {
                JsonObject frameObj = JsonElementKt.getJsonObject((JsonElement) framesIterator.next());

                int ms;
                JsonElement msElement = (JsonElement) frameObj.get("ms");
                if (msElement != null) {
                    // ms falls back to 0 when missing or not an integer, such as 120.5 or "fast".
                    // An object or array here makes getJsonPrimitive throw.
                    Integer parsed = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(msElement));
                    ms = parsed != null ? parsed : 0;
                } else {
                    ms = 0;
                }

                List frameLayers;
                JsonElement layersElement = (JsonElement) frameObj.get("layers");
                JsonArray layersArray = layersElement instanceof JsonArray ? (JsonArray) layersElement : null;
                if (layersArray != null) {
                    ArrayList layerIds = new ArrayList();
                    Iterator layerIterator = layersArray.iterator();
                    while (layerIterator.hasNext()) {
                        JsonElement layerElement = (JsonElement) layerIterator.next();
                        layerIds.add(JsonElementKt.getJsonPrimitive(layerElement).getContent());
                    }
                    frameLayers = layerIds;
                } else {
                    frameLayers = null;
                }
                // A frame without layers gets an empty list, so draw can iterate it without a null
                // check.
                if (frameLayers == null) {
                    frameLayers = EmptyList.INSTANCE;
                }

                int dy;
                JsonElement dyElement = (JsonElement) frameObj.get("dy");
                if (dyElement != null) {
                    Integer parsed = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(dyElement));
                    dy = parsed != null ? parsed : 0;
                } else {
                    dy = 0;
                }

                String tailPose;
                JsonElement tailElementPose = (JsonElement) frameObj.get("tail");
                // Only a JSON primitive counts. A JSON null is one too and yields the string
                // "null", which draw treats as an unknown pose and replaces with the default pose.
                JsonPrimitive tailPrimitive = tailElementPose instanceof JsonPrimitive ? (JsonPrimitive) tailElementPose : null;
                tailPose = tailPrimitive != null ? tailPrimitive.getContent() : null;

                frames.add(new Frame(ms, frameLayers, dy, tailPose));
            }
            states.put(stateId, frames);
        }
        this.states = states;
    }

    // Copies the layer's non-'.' cells onto the grid at the layer's offset, clipped to the grid.
    public static final void draw$overlay(int size, char[][] cells, Layer overlay) {
        // A null layer, such as an unknown accessory value, draws nothing.
        if (overlay == null) {
            return;
        }
        int row = 0;
        Iterator rowIterator = overlay.rows.iterator();
        while (rowIterator.hasNext()) {
            String line = (String) rowIterator.next();
            int row_index = row + 1;
            // row only goes negative if the counter wraps past Integer.MAX_VALUE, and that case
            // throws.
            if (row < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            int col = 0;
            for (int col_index = 0; col_index < line.length(); col_index++) {
                char ch = line.charAt(col_index);
                int current_col_index = col;
                int col_index2 = col + 1;
                // Cells are offset by the layer's origin. With x=3, y=2, row "a.b" writes 'a' at
                // (3,2) and 'b' at (5,2), and on a 4-wide grid the 'b' is clipped.
                int x = overlay.x + current_col_index;
                int y = overlay.y + row;
                if (ch != '.' && x >= 0 && x < size && y >= 0 && y < size) {
                    cells[y][x] = ch;
                }
                col = col_index2;
            }
            row = row_index;
        }
    }

    /**
     * Returns {minX, minY, maxX, maxY} of the opaque pixels for the look with no frame in light
     * mode, so dy and frame layers play no part.
     */
    public final int[] contentBox(WrenLook look) {
        // These two colours do not change the box, because any pixel draw colours is nonzero
        // whatever its RGB.
        int[] argb = draw(3516263, 3893810, look, null, false);
        // The box starts inverted, so a look with no opaque pixel returns {size, size, -1, -1}.
        int minX = this.size;
        int minY = minX;
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < this.size; y++) {
            for (int x = 0; x < this.size; x++) {
                if (argb[(y * this.size) + x] != 0) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        return new int[]{minX, minY, maxX, maxY};
    }

    /**
     * fg and bg are 24-bit RGB. A null frame means no frame layers, the default tail pose and no
     * shift. The result is row-major, indexed y*size+x, with 0 for transparent cells.
     */
    public final int[] draw(int fg, int bg, WrenLook look, Frame frame, boolean dark) {
        // Works on a copy, so the per-call role colours never change colors.
        HashMap palette = new HashMap(this.colors);
        // Role chars always take colours from the arguments: 'o' and 'O' take bg, 'm' takes fg,
        // 'h' is fg mixed toward 0xFFFFFF at 0.35, and 's' is fg and bg mixed at 0.5.
        Pair[] psyduckColors = {
                new Pair<>(Character.valueOf('o'), Integer.valueOf(bg)),
                new Pair<>(Character.valueOf('O'), Integer.valueOf(bg)),
                new Pair<>(Character.valueOf('m'), Integer.valueOf(fg)),
                new Pair<>(Character.valueOf('h'), Integer.valueOf(VpnSectionKt.mix(fg, 16777215, 0.35))),
                new Pair<>(Character.valueOf('s'), Integer.valueOf(VpnSectionKt.mix(fg, bg, 0.5)))
        };
        palette.putAll(MapsKt.mapOf(psyduckColors));

        // Dark overrides go in after the roles, so they can replace role colours too.
        if (dark) {
            palette.putAll(this.darkColors);
        }

        // Eyes use 'k', falling back to 'w' when 'k' lacks contrast against fg.
        Integer eye = (Integer) palette.get('k');
        if (eye == null) {
            eye = 1973274;
        }
        int eyeColor = eye;

        double fgLum = VpnSectionKt.luminance(fg);
        double eyeLum = VpnSectionKt.luminance(eyeColor);
        // (max+0.05)/(min+0.05) is the contrast-ratio form. Below 1.5, the eye colour is swapped
        // for 'w', or 0xFFFFFF if 'w' is absent.
        if ((Math.max(fgLum, eyeLum) + 0.05) / (Math.min(fgLum, eyeLum) + 0.05) < 1.5) {
            Integer white = (Integer) palette.get('w');
            if (white == null) {
                white = 16777215;
            }
            eyeColor = white;
        }
        // 'e' is always set here, so an 'e' entry in colors or darkColors is replaced.
        palette.put('e', eyeColor);

        // Filling with '.' leaves unpainted cells transparent.
        char[][] grid = new char[this.size][];
        for (int y = 0; y < this.size; y++) {
            grid[y] = new char[this.size];
            Arrays.fill(grid[y], '.');
        }

        // base needs at least size rows or ArrayList.get throws. Shorter rows are padded with '.'
        // and longer ones truncated.
        if (this.tail == null) {
            for (int y = 0; y < this.size; y++) {
                String line = (String) this.base.get(y);
                for (int x = 0; x < this.size; x++) {
                    grid[y][x] = (x < 0 || x >= line.length()) ? '.' : line.charAt(x);
                }
            }
        }

        Tail tailModel = this.tail;
        // The pose is drawn first and the body over it, so '.' body cells let the pose show. An
        // unknown pose name falls back to the default pose, and if that is missing too the overlay
        // draws nothing. Body rows start at the grid's top-left corner and are clipped to it.
        if (tailModel != null) {
            String tailPose = frame != null ? frame.tail : null;
            Map poses = (Map) tailModel.poses;
            if (tailPose == null) {
                tailPose = (String) tailModel.defaultPose;
            }
            Layer pose = (Layer) poses.get(tailPose);
            draw$overlay(this.size, grid, pose != null ? pose : (Layer) poses.get(tailModel.defaultPose));
            int row = 0;
            Iterator bodyIterator = ((ArrayList) tailModel.body).iterator();
            while (bodyIterator.hasNext()) {
                String line = (String) bodyIterator.next();
                int body_row = row + 1;
                if (row < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                int col = 0;
                for (int body_col = 0; body_col < line.length(); body_col++) {
                    char ch = line.charAt(body_col);
                    int current_col = col;
                    col++;
                    if (ch != '.' && current_col >= 0 && current_col < this.size && row >= 0 && row < this.size) {
                        grid[row][current_col] = ch;
                    }
                }
                row = body_row;
            }
        }

        // Layer ids missing from layers give null and are skipped.
        if (frame != null) {
            Iterator layerIterator = frame.layers.iterator();
            while (layerIterator.hasNext()) {
                String layerId = (String) layerIterator.next();
                draw$overlay(this.size, grid, (Layer) this.layers.get(layerId));
            }
        }

        Iterator drawIterator = this.drawOrder.iterator();
        while (drawIterator.hasNext()) {
            String attr = (String) drawIterator.next();
            // Attributes with no chosen value, and values with no layer, draw nothing.
            String v = (String) look.getParts().get(attr);
            if (v != null) {
                Map layerMap = (Map) this.accessories.get(attr);
                draw$overlay(this.size, grid, layerMap != null ? (Layer) layerMap.get(v) : null);
            }
        }

        int dy = frame != null ? frame.dy : 0;

        ArrayList argbRows = new ArrayList(this.size);
        for (int y = 0; y < this.size; y++) {
            int[] row = new int[this.size];
            for (int x = 0; x < this.size; x++) {
                char ch = grid[y][x];
                // -1 marks both empty cells and chars with no palette colour. Colours parsed from
                // six hex digits are non-negative, so they never collide with it.
                if (ch == '.') {
                    row[x] = -1;
                } else {
                    Integer color = (Integer) palette.get(Character.valueOf(ch));
                    row[x] = color != null ? color : -1;
                }
            }
            argbRows.add(row);
        }

        // Dark mode: edge cells take the mean colour of their non-edge neighbours, lightened until
        // they contrast enough with black.
        if (dark) {
            // Reads and writes both go to these row arrays. Only non-edge cells are read as
            // neighbours and only edge cells are written, so scan order does not affect the
            // result.
            ArrayList copy = new ArrayList(this.size);
            for (int y = 0; y < this.size; y++) {
                copy.add(Arrays.copyOf((int[]) argbRows.get(y), ((int[]) argbRows.get(y)).length));
            }
            argbRows = copy;

            for (int y = 0; y < this.size; y++) {
                for (int x = 0; x < this.size; x++) {
                    char ch = grid[y][x];
                    Double mix = (Double) this.edgeMix.get(Character.valueOf(ch));
                    if (mix != null) {
                        double t = mix;
                        int r = 0;
                        int g = 0;
                        int b = 0;
                        int count = 0;
                        for (Pair<Integer, Integer> offset : (List<Pair<Integer, Integer>>) NEIGHBOURS) {
                            int dxOff = offset.getFirst();
                            int dyOff = offset.getSecond();
                            int nx = x + dxOff;
                            int ny = y + dyOff;
                            if (nx >= 0 && nx < this.size && ny >= 0 && ny < this.size) {
                                char neighbor = grid[ny][nx];
                                Map edgeMixMap = this.edgeMix;
                                // Neighbours that are edges, '.', or uncoloured (-1) add nothing
                                // to the average.
                                if (!edgeMixMap.containsKey(Character.valueOf(neighbor)) && neighbor != '.') {
                                    int argb = ((int[]) argbRows.get(ny))[nx];
                                    if (argb >= 0) {
                                        r += (argb >> 16) & 255;
                                        g += (argb >> 8) & 255;
                                        b += argb & 255;
                                        count++;
                                    }
                                }
                            }
                        }
                        // Neighbours 0x102030 and 0x304050 average channel by channel to 0x203040.
                        // Math.rint rounds halves to even, and an edge with no usable neighbour
                        // starts from fg.
                        int base = count == 0 ? fg : (((int) Math.rint(b / (double) count)) | ((((int) Math.rint(r / (double) count)) << 16) | (((int) Math.rint(g / (double) count)) << 8)));
                        int blended = VpnSectionKt.mix(base, 16777215, t);
                        while (true) {
                            double blendedLum = VpnSectionKt.luminance(blended);
                            double blackLum = VpnSectionKt.luminance(0);
                            // The loop stops once the contrast with black reaches edgeContrast or
                            // t reaches 1.0. Each pass adds 0.05 and caps at 1.0, so the loop
                            // always ends. The result is written even if the edge char has no
                            // palette colour.
                            if (!((Math.max(blendedLum, blackLum) + 0.05) / (Math.min(blendedLum, blackLum) + 0.05) < this.edgeContrast)
                                    || !(t < 1.0)) {
                                break;
                            }
                            t = Math.min(1.0, t + 0.05);
                            blended = VpnSectionKt.mix(base, 16777215, t);
                        }
                        ((int[]) copy.get(y))[x] = blended;
                    }
                }
            }
        }

        // Java zero-fills the array, so cells left unwritten come out as transparent 0.
        int[] cropY = new int[this.size * this.size];
        for (int y = 0; y < this.size; y++) {
            for (int x = 0; x < this.size; x++) {
                int argb = ((int[]) argbRows.get(y))[x];
                if (argb < 0) {
                    continue;
                }
                // Rows move by dy. With dy=2 and size 16, row 13 lands on 15, rows 14 and 15 fall
                // off, and rows 0 and 1 stay transparent. A negative dy moves rows up.
                int dstY = y + dy;
                if (dstY >= 0 && dstY < this.size) {
                    // ORing with -16777216 (0xFF000000) makes the pixel opaque: 0x203040 becomes
                    // 0xFF203040.
                    cropY[(dstY * this.size) + x] = argb | -16777216;
                }
            }
        }
        return cropY;
    }

    /** One animation frame: duration, extra layer names, vertical shift and optional tail pose. */
    public static final class Frame {
        /**
         * 0 when the sheet gives no integer.
         */
        public final int ms;
        /**
         * Ids into the drawing's layers; an empty list when the frame names none.
         */
        public final List<String> layers;
        /**
         * Rows to shift the finished image down; a negative value shifts it up.
         */
        public final int dy;
        /**
         * Pose name, or null to use the tail's default pose.
         */
        public final String tail;

        public Frame(int ms, List layers, int dy, String tail) {
            this.ms = ms;
            this.layers = layers;
            this.dy = dy;
            this.tail = tail;
        }
    }

    /** An accessory group: its id, display title and derive list. */
    public static final class Group {
        public final String id;
        public final String title;
        /**
         * An empty list when the sheet gives no derive array.
         */
        public final List<String> derive;

        public Group(String id, String title, List derive) {
            this.id = id;
            this.title = title;
            this.derive = derive;
        }
    }

    /** An overlay of text rows placed at (x, y); '.' cells are transparent. */
    public static final class Layer {
        /**
         * Offset of the first row and column. It may be negative or lie past the grid, and cells
         * outside are clipped when drawn.
         */
        public final int x;
        public final int y;
        public final ArrayList<String> rows;
        public final String title;

        public Layer(int x, int y, String title, ArrayList rows) {
            this.x = x;
            this.y = y;
            this.rows = rows;
            this.title = title;
        }
    }

    /** The tail: body rows drawn over a pose, the default pose's name and the poses by name. */
    public static final class Tail {
        public final ArrayList<String> body;
        /**
         * Used when a frame has no pose or names one not in poses.
         */
        public final String defaultPose;
        public final Map<String, Layer> poses;

        public Tail(ArrayList body, String defaultPose, Map poses) {
            this.body = body;
            this.defaultPose = defaultPose;
            this.poses = poses;
        }
    }
}
