package mad.racer.free;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int ad=0x7f080001;
        public static final int credits=0x7f080007;
        public static final int newGame=0x7f080003;
        public static final int options=0x7f080004;
        public static final int quit=0x7f080008;
        public static final int resumeGame=0x7f080002;
        public static final int showScore=0x7f080006;
        public static final int surface_view=0x7f080000;
        public static final int switch_camera=0x7f080005;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class menu {
        public static final int ingame=0x7f070000;
    }
    public static final class raw {
        public static final int aim=0x7f050000;
        public static final int apache=0x7f050001;
        public static final int apachesound=0x7f050002;
        public static final int apachetexture=0x7f050003;
        public static final int bigbaby=0x7f050004;
        public static final int biker=0x7f050005;
        public static final int bikergirltexture=0x7f050006;
        public static final int bikertexture=0x7f050007;
        public static final int bk=0x7f050008;
        public static final int bluecar=0x7f050009;
        public static final int bomb=0x7f05000a;
        public static final int bombtexture=0x7f05000b;
        public static final int boom=0x7f05000c;
        public static final int border=0x7f05000d;
        public static final int carflare=0x7f05000e;
        public static final int carshadow=0x7f05000f;
        public static final int chrome=0x7f050010;
        public static final int cocar=0x7f050011;
        public static final int copcar=0x7f050012;
        public static final int crash=0x7f050013;
        public static final int crashsound=0x7f050014;
        public static final int crate=0x7f050015;
        public static final int crater=0x7f050016;
        public static final int cratetex=0x7f050017;
        public static final int credits=0x7f050018;
        public static final int eight=0x7f050019;
        public static final int explo0=0x7f05001a;
        public static final int explo1=0x7f05001b;
        public static final int explo2=0x7f05001c;
        public static final int explo3=0x7f05001d;
        public static final int explo4=0x7f05001e;
        public static final int explo5=0x7f05001f;
        public static final int explo6=0x7f050020;
        public static final int explo7=0x7f050021;
        public static final int f40=0x7f050022;
        public static final int f40texture=0x7f050023;
        public static final int firstcar=0x7f050024;
        public static final int five=0x7f050025;
        public static final int flare=0x7f050026;
        public static final int four=0x7f050027;
        public static final int frenty=0x7f050028;
        public static final int frontslide=0x7f050029;
        public static final int frontwheelie=0x7f05002a;
        public static final int helicopterscore=0x7f05002b;
        public static final int highscore=0x7f05002c;
        public static final int ingamec=0x7f05002d;
        public static final int jeep=0x7f05002e;
        public static final int jeeptexture=0x7f05002f;
        public static final int killingmachine=0x7f050030;
        public static final int meta=0x7f050031;
        public static final int metal=0x7f050032;
        public static final int music=0x7f050033;
        public static final int newgame=0x7f050034;
        public static final int nine=0x7f050035;
        public static final int nobullets=0x7f050036;
        public static final int one=0x7f050037;
        public static final int options=0x7f050038;
        public static final int pickup=0x7f050039;
        public static final int propeller=0x7f05003a;
        public static final int quit=0x7f05003b;
        public static final int resumegame=0x7f05003c;
        public static final int rimage=0x7f05003d;
        public static final int road=0x7f05003e;
        public static final int rocketlaucher=0x7f05003f;
        public static final int rocketlauncher=0x7f050040;
        public static final int roll=0x7f050041;
        public static final int rubber=0x7f050042;
        public static final int seven=0x7f050043;
        public static final int shotsheriff=0x7f050044;
        public static final int siren=0x7f050045;
        public static final int sitdown=0x7f050046;
        public static final int six=0x7f050047;
        public static final int sky=0x7f050048;
        public static final int skyscr=0x7f050049;
        public static final int skyscrtexture=0x7f05004a;
        public static final int slide=0x7f05004b;
        public static final int slot=0x7f05004c;
        public static final int stuntdisabled=0x7f05004d;
        public static final int stuntenabled=0x7f05004e;
        public static final int swcamera=0x7f05004f;
        public static final int tail=0x7f050050;
        public static final int three=0x7f050051;
        public static final int truck=0x7f050052;
        public static final int trucktexture=0x7f050053;
        public static final int two=0x7f050054;
        public static final int zero=0x7f050055;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int credits=0x7f060003;
        public static final int creditsText=0x7f060006;
        public static final int creditsTitle=0x7f060005;
        public static final int effects=0x7f060008;
        public static final int effectsDisc=0x7f06000d;
        public static final int hallOfFame=0x7f060017;
        public static final int handlingDisc=0x7f06001e;
        public static final int handlingsupport=0x7f06001d;
        public static final int highscore=0x7f06000f;
        public static final int highscoreTitle=0x7f060016;
        public static final int musicDisc=0x7f06000c;
        public static final int musicsupport=0x7f06000a;
        public static final int newGame=0x7f06001a;
        public static final int nicknamePromtWelcome=0x7f060014;
        public static final int nicknameSummary=0x7f060013;
        public static final int nicknameTitle=0x7f060012;
        public static final int options=0x7f060001;
        public static final int optionsLabel=0x7f060007;
        public static final int profile=0x7f060011;
        public static final int quit=0x7f060004;
        public static final int rankTitle=0x7f060018;
        public static final int resumeGame=0x7f060019;
        public static final int sendButton=0x7f060015;
        public static final int showScore=0x7f06000e;
        public static final int soundDisc=0x7f06000b;
        public static final int soundsupport=0x7f060009;
        public static final int switch_camera=0x7f060002;
        public static final int systemOptions=0x7f060010;
        public static final int vibraDisc=0x7f06001c;
        public static final int vibrasupport=0x7f06001b;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
