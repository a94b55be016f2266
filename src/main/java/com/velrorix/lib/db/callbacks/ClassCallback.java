/*
 * Listener that receives a loaded list of class records; Stub gives an empty default body for
 * subclasses.
 */
package com.velrorix.lib.db.callbacks;

import com.velrorix.lib.entity.ExampleModel;

import java.util.List;

public interface ClassCallback extends ActionCallback {

    void getClassModelList(List<ExampleModel> classModelList);

    abstract class Stub implements ClassCallback{
        public void getClassModelList(List<ExampleModel> classModelList){
            return;
        }
    }
}
