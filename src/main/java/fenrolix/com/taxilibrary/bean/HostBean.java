/*
 * Describes three server endpoints, HTTPS, MQTT and HTTP, plus a state code. Each endpoint has an
 * int type and an address, and the MQTT one also has a username and password. The item and all
 * three endpoint types are Parcelable, so the whole item can travel in an Intent or Bundle. The
 * item writes its entries with writeParcelable and reads them back with readParcelable in one
 * order, https, mqtt, http. Each entry's Parcel constructor reads its fields in exactly the order
 * its writeToParcel writes them.
 */
package fenrolix.com.taxilibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pairs the item with a state code; unlike its nested types it does not implement Parcelable, so
 * only getItem() can cross a Parcel.
 */
public class HostBean {

    private ItemEntity item;
    private int state;

    public ItemEntity getItem() {
        return item;
    }

    public int getState() {
        return state;
    }

    public void setItem(ItemEntity item) {
        this.item = item;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Holder for the three endpoints; the no-argument constructor leaves all three null, and any
     * of them may still be null after unparcelling.
     */
    public static class ItemEntity implements Parcelable {

        private HttpsEntity https;
        private MqttEntity mqtt;
        private HttpEntity http;

        public HttpEntity getHttp() {
            return http;
        }

        public HttpsEntity getHttps() {
            return https;
        }

        public MqttEntity getMqtt() {
            return mqtt;
        }

        public void setHttp(HttpEntity http) {
            this.http = http;
        }

        public void setHttps(HttpsEntity https) {
            this.https = https;
        }

        public void setMqtt(MqttEntity mqtt) {
            this.mqtt = mqtt;
        }

        /**
         * Plain HTTP endpoint, laid out in a Parcel as an int type followed by the address string.
         */
        public static class HttpEntity implements Parcelable {

            private int type;
            private String address;

            public String getAddress() {
                return address;
            }

            public int getType() {
                return type;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setType(int type) {
                this.type = type;
            }
            public HttpEntity() {
            }
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(type);
                dest.writeString(address);
            }

            /**
             * Must read type before address to match writeToParcel; reading a string where an int
             * was written would shift every later value in the Parcel.
             */
            protected HttpEntity(Parcel in) {
                type = in.readInt();
                address = in.readString();
            }

            public static final Creator<HttpEntity> CREATOR = new Creator<HttpEntity>() {
                @Override
                public HttpEntity createFromParcel(Parcel in) {
                    return new HttpEntity(in);
                }

                @Override
                public HttpEntity[] newArray(int size) {
                    return new HttpEntity[size];
                }
            };
        }

        /**
         * Endpoint that also carries credentials; its four fields travel in the order type,
         * address, username, passwd.
         */
        public static class MqttEntity implements Parcelable {

            private int type;
            private String address;
            private String username;
            private String passwd;

            public String getAddress() {
                return address;
            }

            public String getPasswd() {
                return passwd;
            }

            public int getType() {
                return type;
            }

            public String getUsername() {
                return username;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setPasswd(String passwd) {
                this.passwd = passwd;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUsername(String username) {
                this.username = username;
            }
            public MqttEntity() {
            }



            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(type);
                dest.writeString(address);
                dest.writeString(username);
                dest.writeString(passwd);
            }

            /**
             * Reads in the same four-step order as writeToParcel; a null string written there
             * reads back as null here.
             */
            protected MqttEntity(Parcel in) {
                type = in.readInt();
                address = in.readString();
                username = in.readString();
                passwd = in.readString();
            }

            public static final Creator<MqttEntity> CREATOR = new Creator<MqttEntity>() {
                @Override
                public MqttEntity createFromParcel(Parcel in) {
                    return new MqttEntity(in);
                }

                @Override
                public MqttEntity[] newArray(int size) {
                    return new MqttEntity[size];
                }
            };
        }

        /**
         * Laid out in a Parcel exactly like HttpEntity: an int type, then the address.
         */
        public static class HttpsEntity implements Parcelable {

            private int type;
            private String address;

            public String getAddress() {
                return address;
            }

            public int getType() {
                return type;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setType(int type) {
                this.type = type;
            }
            public HttpsEntity() {
            }
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(type);
                dest.writeString(address);
            }

            protected HttpsEntity(Parcel in) {
                type = in.readInt();
                address = in.readString();
            }

            public static final Creator<HttpsEntity> CREATOR = new Creator<HttpsEntity>() {
                @Override
                public HttpsEntity createFromParcel(Parcel in) {
                    return new HttpsEntity(in);
                }

                @Override
                public HttpsEntity[] newArray(int size) {
                    return new HttpsEntity[size];
                }
            };
        }

        public ItemEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each entry is written together with its class name so readParcelable can find its
            // CREATOR; a null entry is accepted and reads back as null.
            dest.writeParcelable(https, 0);
            dest.writeParcelable(mqtt, 0);
            dest.writeParcelable(http, 0);

        }

        protected ItemEntity(Parcel in) {
            // The order must stay https, mqtt, http to match writeToParcel; each call passes the
            // class loader of the expected entry type so that type's CREATOR can be loaded.
            https = in.readParcelable(HttpsEntity.class.getClassLoader());
            mqtt = in.readParcelable(MqttEntity.class.getClassLoader());
            http = in.readParcelable(HttpEntity.class.getClassLoader());
        }

        public static final Creator<ItemEntity> CREATOR = new Creator<ItemEntity>() {
            @Override
            public ItemEntity createFromParcel(Parcel in) {
                return new ItemEntity(in);
            }

            @Override
            public ItemEntity[] newArray(int size) {
                return new ItemEntity[size];
            }
        };
    }
}
