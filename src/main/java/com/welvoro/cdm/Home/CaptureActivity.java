package com.welvoro.cdm.Home;
// TEMPORARY local placeholder so FaultRepairActivity compiles; replaced once the BGAQRCode stand-in is on main
public class CaptureActivity extends android.app.Activity {
}
