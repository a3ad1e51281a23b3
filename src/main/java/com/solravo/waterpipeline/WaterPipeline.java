/*
 * Holds one pipeline's geometry and section data: the ordered piece list and, for each of three
 * stages, a section library plus the list that matches sections to chainages. Each list is created
 * with the pipeline and its reference never changes, so callers change contents through the
 * getters. WaterEditor picks a matching list by stage code 0, 1 or 2.
 */
package com.solravo.waterpipeline;

import cn.fenralio.surveyor.model.tcs.TCSArray;
import cn.fenralio.surveyor.model.tcs.TcsMatchingArray;

import com.solravo.waterpipeline.model.BaseLineArray;

/**
 * A named water pipeline: its pieces, and like a road tunnel its three cross-section libraries
 * (kaiwa = excavation, chuzhi = primary support, erchen = secondary lining) with their chainage
 * matchings. All lists are live.
 */
public class WaterPipeline {
    private final String name;
    /**
     * Order matters: WaterEditor.XY2K treats index 0 as the pipeline's start and the last index as
     * its end.
     */
    private final BaseLineArray lineList = new BaseLineArray();
    private final TCSArray kaiwaTcsList = new TCSArray();
    private final TCSArray chuzhiTcsList = new TCSArray();
    private final TCSArray erchenTcsList = new TCSArray();
    private final TcsMatchingArray kaiwaMatchingList = new TcsMatchingArray();
    private final TcsMatchingArray chuzhiMatchingList = new TcsMatchingArray();
    private final TcsMatchingArray erchenMatchingList = new TcsMatchingArray();

    public WaterPipeline(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public BaseLineArray getLineList() {
        return lineList;
    }

    public TCSArray getKaiwaTcsList() {
        return kaiwaTcsList;
    }

    public TCSArray getChuzhiTcsList() {
        return chuzhiTcsList;
    }

    public TCSArray getErchenTcsList() {
        return erchenTcsList;
    }

    public TcsMatchingArray getKaiwaMatchingList() {
        return kaiwaMatchingList;
    }

    public TcsMatchingArray getChuzhiMatchingList() {
        return chuzhiMatchingList;
    }

    public TcsMatchingArray getErchenMatchingList() {
        return erchenMatchingList;
    }
}
