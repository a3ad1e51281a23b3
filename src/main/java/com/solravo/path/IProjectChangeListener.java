/*
 * Callback that PathManager.changeProject calls with the new project name.
 */
package com.solravo.path;

public interface IProjectChangeListener {
    void onProjectChanged(String projectName);
}
