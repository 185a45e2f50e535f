/*
 * fastjson fills charaList through the setter; the list stays null when the JSON has no charaList
 * key.
 */
package com.aliyun.vodplayerview.dto;

import java.util.List;

/**
 * A word's material: its characters, as the JS hands them to the player in the extra "word".
 */
public class MaterialDTO {
    private List<CharaListDTO> charaList;

    public List<CharaListDTO> getCharaList() {
        return charaList;
    }

    public void setCharaList(List<CharaListDTO> charaList) {
        this.charaList = charaList;
    }
}
