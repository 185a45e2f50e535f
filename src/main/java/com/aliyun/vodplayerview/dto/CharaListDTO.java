/*
 * Carries one entry of a material list: an id, a name, a type, and an array of video type strings,
 * with plain getters and setters. ListAdapter uses the name as the row text and the other fields
 * in its video request. toString prints the array's contents.
 */
package com.aliyun.vodplayerview.dto;

import java.util.Arrays;

public class CharaListDTO {
    private Integer characterId;   // 素材ID
    private String character;      // 素材名称
    private Integer characterType; // 素材类型
    /**
     * Given out and taken in as the same array reference; ListAdapter checks it only for null and
     * for length 1.
     */
    private String[] characterVideoType;    // 素材视频类型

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

    public String[] getCharacterVideoType() {
        return characterVideoType;
    }

    public void setCharacterVideoType(String[] characterVideoType) {
        this.characterVideoType = characterVideoType;
    }

    @Override
    public String toString() {
        return "CharaListDTO{" +
                "characterId=" + characterId +
                ", character='" + character + '\'' +
                ", characterType=" + characterType +
                ", characterVideoType=" + Arrays.toString(characterVideoType) +
                '}';
    }
}
