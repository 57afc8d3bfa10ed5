/*
 * Listener that gets per-step diagnosis text, then a final DiagnoseResult.
 */
package com.lib.drcomws.dial.interfaces;

import com.lib.drcomws.dial.Obj.DiagnoseResult;

public interface onNerworkDiagnoseListener {
	void onStep(int iStepIndex, String  sStepResult);
	void onResult(DiagnoseResult result);
}
