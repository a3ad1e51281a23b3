package com.solravo.base;

import cn.fenralio.surveyor.model.base.CDoubleArray;

/** The water-pipeline name of {@link CDoubleArray}: a list of doubles where NaN means "no value". */
public class DoubleArray extends CDoubleArray {
}
