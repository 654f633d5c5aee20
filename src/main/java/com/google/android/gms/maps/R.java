package com.google.android.gms.maps;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int ambientEnabled = 2130968630;
        public static final int backgroundColor = 2130968650;
        public static final int cameraBearing = 2130968714;
        public static final int cameraMaxZoomPreference = 2130968715;
        public static final int cameraMinZoomPreference = 2130968716;
        public static final int cameraTargetLat = 2130968717;
        public static final int cameraTargetLng = 2130968718;
        public static final int cameraTilt = 2130968719;
        public static final int cameraZoom = 2130968720;
        public static final int latLngBoundsNorthEastLatitude = 2130969109;
        public static final int latLngBoundsNorthEastLongitude = 2130969110;
        public static final int latLngBoundsSouthWestLatitude = 2130969111;
        public static final int latLngBoundsSouthWestLongitude = 2130969112;
        public static final int liteMode = 2130969200;
        public static final int mapId = 2130969203;
        public static final int mapType = 2130969204;
        public static final int uiCompass = 2130969669;
        public static final int uiMapToolbar = 2130969670;
        public static final int uiRotateGestures = 2130969671;
        public static final int uiScrollGestures = 2130969672;
        public static final int uiScrollGesturesDuringRotateOrZoom = 2130969673;
        public static final int uiTiltGestures = 2130969674;
        public static final int uiZoomControls = 2130969675;
        public static final int uiZoomGestures = 2130969676;
        public static final int useViewLifecycle = 2130969679;
        public static final int zOrderOnTop = 2130969714;

        private attr() {
        }
    }

    public static final class id {
        public static final int hybrid = 2131297257;
        public static final int none = 2131297841;
        public static final int normal = 2131297844;
        public static final int satellite = 2131298380;
        public static final int terrain = 2131298937;

        private id() {
        }
    }

    public static final class styleable {
        public static final int MapAttrs_ambientEnabled = 0x00000000;
        public static final int MapAttrs_backgroundColor = 0x00000001;
        public static final int MapAttrs_cameraBearing = 0x00000002;
        public static final int MapAttrs_cameraMaxZoomPreference = 0x00000003;
        public static final int MapAttrs_cameraMinZoomPreference = 0x00000004;
        public static final int MapAttrs_cameraTargetLat = 0x00000005;
        public static final int MapAttrs_cameraTargetLng = 0x00000006;
        public static final int MapAttrs_cameraTilt = 0x00000007;
        public static final int MapAttrs_cameraZoom = 0x00000008;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 0x00000009;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 0x0000000a;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 0x0000000b;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 0x0000000c;
        public static final int MapAttrs_liteMode = 0x0000000d;
        public static final int MapAttrs_mapId = 0x0000000e;
        public static final int MapAttrs_mapType = 0x0000000f;
        public static final int MapAttrs_uiCompass = 0x00000010;
        public static final int MapAttrs_uiMapToolbar = 0x00000011;
        public static final int MapAttrs_uiRotateGestures = 0x00000012;
        public static final int MapAttrs_uiScrollGestures = 0x00000013;
        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 0x00000014;
        public static final int MapAttrs_uiTiltGestures = 0x00000015;
        public static final int MapAttrs_uiZoomControls = 0x00000016;
        public static final int MapAttrs_uiZoomGestures = 0x00000017;
        public static final int MapAttrs_useViewLifecycle = 0x00000018;
        public static final int MapAttrs_zOrderOnTop = 0x00000019;
        public static final int[] MapAttrs = {
                2130968630, 2130968650, 2130968714, 2130968715, 2130968716,
                2130968717, 2130968718, 2130968719, 2130968720, 2130969109,
                2130969110, 2130969111, 2130969112, 2130969200, 2130969203,
                2130969204, 2130969669, 2130969670, 2130969671, 2130969672,
                2130969673, 2130969674, 2130969675, 2130969676, 2130969679,
                2130969714
        };

        private styleable() {
        }
    }
}
