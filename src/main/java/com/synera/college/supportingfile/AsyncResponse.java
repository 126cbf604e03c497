/*
 * A callback that receives a finished task's string result; ResponseAsyncTask calls it from
 * onPostExecute.
 */
package com.synera.college.supportingfile;

public interface AsyncResponse {

    public void processFinish(String output);

}
