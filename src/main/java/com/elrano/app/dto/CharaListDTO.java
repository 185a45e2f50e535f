/*
 * Holds one character entry: its ID, the character text, a type code and the names of the material
 * types it has. It has plain getters and setters and a toString that lists every field.
 */
package com.elrano.app.dto;

import java.util.Arrays;

@SuppressWarnings("unused")
public class CharaListDTO {
    /**
     * 构成ID
     */
    private Integer characterId;
    /**
     * 构成汉字
     */
    private String character;
    /**
     * 构成类型
     */
    private Integer characterType;
    /**
     * 有哪些类型的素材
     */
    private String[] characterVideoType;

    public Integer getCharacterId() {
        return characterId;
    }

    public void setCharacterId(Integer characterId) {
        this.characterId = characterId;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public Integer getCharacterType() {
        return characterType;
    }

    public void setCharacterType(Integer characterType) {
        this.characterType = characterType;
    }

    /**
     * Returns the array itself, not a copy, so changes the caller makes to it show up in this
     * object.
     */
    public String[] getCharacterVideoType() {
        return characterVideoType;
    }

    public void setCharacterVideoType(String[] characterVideoType) {
        this.characterVideoType = characterVideoType;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements, for example [a, b], where plain concatenation would
        // print the array's identity; a null array prints as null.
        return "CharaListDTO{" +
                "characterId=" + characterId +
                ", character='" + character + '\'' +
                ", characterType=" + characterType +
                ", characterVideoType=" + Arrays.toString(characterVideoType) +
                '}';
    }
}
