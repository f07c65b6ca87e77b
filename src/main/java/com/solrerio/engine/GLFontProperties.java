package com.solrerio.engine;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Object holds properties of a font. Derived from .fnt file.
 */
public class GLFontProperties {
    private Context context;
    private int base;
    private CharacterProperty[] characterPropertyList;
    private String fontName;
    private int fontSize;
    private Texture imageAtlas;
    private int lineHeight;
    private int[][] kerning;

    private GLFontProperties(){}

    public GLFontProperties(String textureFileName, String metaFileName, Context context) {
        this.context = context;

        // Only checks that the names contain these extensions anywhere, so "a.fnt.txt" passes; any
        // mismatch throws before the atlas is loaded or the file is opened.
        if (!metaFileName.contains(".fnt") || !textureFileName.contains(".png")) {
            throw new IllegalStateException();
        }

        // The atlas is created before parsing, so a malformed .fnt still leaves a texture loaded.
        setUpImageAtlas(textureFileName);
        parseMetaData(metaFileName);
    }

    /**
     * Reads the asset twice: the first pass sizes the arrays from the last character line before
     * the kerning header, the second fills them.
     */
    private void parseMetaData(String metaFileName) {
        try {
            Scanner sc = new Scanner(context.getAssets().open(metaFileName));

            //getting the number of characters
            for (int i = 0; i < 4; i++) { //skip the first four tokens
                // Skips the first whitespace-separated tokens of the info line before scanning
                // lines.
                sc.next();
            }
            String numOfCharacters = "";
            while (sc.hasNextLine()) { //go through line by line until kerning is found
                String line = sc.nextLine();
                if (line.contains("kerning") || line.contains("kernings")) {
                    break;
                } else {
                    // Keeps only the most recent line, so after the loop this holds the line just
                    // above the kerning header; if no kerning line exists it is the file's last
                    // line.
                    numOfCharacters = line;
                }
            }

            //getting number of characters
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher matcher = pattern.matcher(numOfCharacters);
            matcher.find();
            // Takes the first number on that line, so the arrays assume the last char line carries
            // the highest id; a lower id there makes later indexing throw.
            int numberOfCharacters = Integer.parseInt(matcher.group(0)); //parse out the id of the last character
            //+1 so the highest id is a valid index
            numberOfCharacters += 1;

            // Reopens the stream to restart at the top; the first scanner is never closed.
            sc = new Scanner(context.getAssets().open(metaFileName));
            //getting all the font's relevant data
            String infoLine = sc.nextLine();
            System.out.println(infoLine);
            pattern = Pattern.compile("\".+?\""); //anything within "" (incl the two ")
            matcher = pattern.matcher(infoLine);
            matcher.find();
            // The first quoted value on the info line becomes the name, with its quotes stripped.
            fontName = matcher.group(0).replace("\"", ""); //match will be in form of "FontName" -> need to get rid of ""
            pattern = Pattern.compile("[0-9]+"); //0-9 any amount of times
            matcher = pattern.matcher(infoLine);
            matcher.find();
            // The first integer on the info line is taken as the size, so a digit inside the
            // quoted name would be picked up instead.
            fontSize = Integer.parseInt(matcher.group(0));


            String commonLine = sc.nextLine();
            pattern = Pattern.compile("[0-9]+"); //0-9 any amount of times
            matcher = pattern.matcher(commonLine);
            matcher.find();
            lineHeight = Integer.parseInt(matcher.group(0));
            matcher.find();
            // The first two integers on the common line are the line height, then the base.
            base = Integer.parseInt(matcher.group(0));

            //side note: not interested in the file value
            sc.nextLine();
            String numOfKerningsLine = sc.nextLine();
            // Reads the value after "=" on the count line; despite its name this bounds how many
            // character lines are parsed below.
            int numOfKernings = Integer.parseInt(numOfKerningsLine.split("=")[1]);

            //instantiating the character array and the kerning array
            // +1 due to indexing
            characterPropertyList = new CharacterProperty[numberOfCharacters];
            // Square table indexed [first][second] by character id; memory grows with the square
            // of the highest id, e.g. id 255 gives 256x256 ints.
            kerning = new int[numberOfCharacters][numberOfCharacters];


            pattern = Pattern.compile("-?[0-9]+");
            int linesParsed = 0;
            String oneLine;
            CharacterProperty tempCharacter;

            while (sc.hasNextLine()) {
                oneLine = sc.nextLine();
                matcher = pattern.matcher(oneLine);

                // The line after the last character line is skipped together with the next one, so
                // both are dropped before kerning pairs start.
                if (linesParsed == numOfKernings) {
                    if (sc.hasNextLine()) {
                        sc.nextLine();
                    }
                } else if (linesParsed < numOfKernings) {
                    // Takes the first ten signed integers from the line in order; fewer than ten
                    // makes group() throw.
                    String tempArray[] = new String[10]; //each character should have exactly 10 values that needs parsing
                    for (int i = 0; i < 10; i++) {
                        matcher.find();
                        tempArray[i] = matcher.group(0);
                    }
                    tempCharacter = new CharacterProperty(tempArray); //instantiate a character property class with these values
                    // Stored by id, so slots for ids absent from the file stay null.
                    characterPropertyList[tempCharacter.getId()] = tempCharacter;

                } else {
                    matcher.find();
                    int firstChar = Integer.parseInt(matcher.group(0));
                    matcher.find();
                    int secondChar = Integer.parseInt(matcher.group(0));
                    matcher.find();
                    int value = Integer.parseInt(matcher.group(0));
                    // A repeated pair overwrites the earlier value; ids beyond the table size
                    // throw.
                    kerning[firstChar][secondChar] = value;
                }
                linesParsed += 1;
            }


        } catch (FileNotFoundException e) {
            // Read failures are only printed, leaving fields at defaults and arrays possibly null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setUpImageAtlas(String fileName) {
        imageAtlas = TextureLoader.getInstance().createTexture(fileName);
    }

    // getters
    public int getBase() {
        return base;
    }

    public CharacterProperty[] getCharacterPropertyList() {
        return characterPropertyList;
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public Texture getImageAtlas() {
        return imageAtlas;
    }

    public int[][] getKerning() {
        return kerning;
    }

    public int getLineHeight() {
        return lineHeight;
    }
}
