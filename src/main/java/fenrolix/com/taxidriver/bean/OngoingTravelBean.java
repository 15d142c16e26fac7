/*
 * Models a response made of a state code and an item that sorts in-progress trips into four lists
 * by service kind and booking mode. Only the inner ItemEntity and its four entry classes are
 * Parcelable; the outer bean is a plain holder. Every entry class pairs a PassengerEntity with an
 * OrderEntity and parcels them the same way, passenger first. ItemEntity writes its lists one
 * after another and rebuilds each with the matching entry CREATOR.
 */
package fenrolix.com.taxidriver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.bean.PassengerEntity;

import java.util.List;

/**
 * Not Parcelable, so only its ItemEntity can be put into a Parcel; state stays a plain field with
 * a default of 0.
 */
public class OngoingTravelBean {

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
     * Groups ongoing trips into four typed lists. Instant entries carry OrderEntity and
     * reserve or serve entries carry OrderEntity. Each list is parcelled independently.
     */
    public static class ItemEntity implements Parcelable {
        private List<TaxiinstantEntity> taxiinstant;
        private List<TaxiserveEntity> taxiserve;
        private List<SpecialcarinstantEntity> specialcarinstant;
        private List<SpecialcarreserveEntity> specialcarreserve;

        public List<SpecialcarinstantEntity> getSpecialcarinstant() {
            return specialcarinstant;
        }

        public List<SpecialcarreserveEntity> getSpecialcarreserve() {
            return specialcarreserve;
        }

        public List<TaxiinstantEntity> getTaxiinstant() {
            return taxiinstant;
        }

        public List<TaxiserveEntity> getTaxiserve() {
            return taxiserve;
        }

        public void setSpecialcarinstant(List<SpecialcarinstantEntity> specialcarinstant) {
            this.specialcarinstant = specialcarinstant;
        }

        public void setSpecialcarreserve(List<SpecialcarreserveEntity> specialcarreserve) {
            this.specialcarreserve = specialcarreserve;
        }

        public void setTaxiinstant(List<TaxiinstantEntity> taxiinstant) {
            this.taxiinstant = taxiinstant;
        }

        public void setTaxiserve(List<TaxiserveEntity> taxiserve) {
            this.taxiserve = taxiserve;
        }

        public ItemEntity() {
        }

        /**
         * Lists are read in the order writeToParcel writes them: taxiinstant, taxiserve,
         * specialcarinstant, specialcarreserve. Each createTypedArrayList call reads a count and
         * then that many entries through the given CREATOR. Reading them in a different order
         * would misread every list that follows.
         */
        protected ItemEntity(Parcel in) {
            // A list written as null comes back as null rather than empty, because writeTypedList
            // records -1 for it. Code using the getters must handle both cases.
            this.taxiinstant = in.createTypedArrayList(TaxiinstantEntity.CREATOR);
            this.taxiserve = in.createTypedArrayList(TaxiserveEntity.CREATOR);
            this.specialcarinstant = in.createTypedArrayList(SpecialcarinstantEntity.CREATOR);
            this.specialcarreserve = in.createTypedArrayList(SpecialcarreserveEntity.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes the element count, then for each element a presence flag
            // followed by that element's own writeToParcel output. For example, a two-entry
            // taxiinstant list becomes 2, then flag, passenger and order for entry one, then the
            // same for entry two.
            dest.writeTypedList(this.taxiinstant);
            dest.writeTypedList(this.taxiserve);
            dest.writeTypedList(this.specialcarinstant);
            dest.writeTypedList(this.specialcarreserve);
        }

        /**
         * Framework entry point for rebuilding an ItemEntity; it delegates to the protected parcel
         * constructor.
         */
        public static final Parcelable.Creator<ItemEntity> CREATOR = new Parcelable.Creator<ItemEntity>() {
            @Override
            public ItemEntity createFromParcel(Parcel source) {
                return new ItemEntity(source);
            }

            @Override
            public ItemEntity[] newArray(int size) {
                return new ItemEntity[size];
            }
        };

        /**
         * Reserved special car trip: a passenger paired with a OrderEntity. Either may be
         * null; readParcelable returns null for a null write.
         */
        public static class SpecialcarreserveEntity implements Parcelable {
            /**
             * Both fields are library Parcelables. writeParcelable stores each one's class name
             * ahead of its data, and readParcelable needs a class loader to resolve that name to a
             * CREATOR.
             */
            private PassengerEntity passenger;
            private OrderEntity order;

            public OrderEntity getOrder() {
                return order;
            }

            public PassengerEntity getPassenger() {
                return passenger;
            }

            public void setOrder(OrderEntity order) {
                this.order = order;
            }

            public void setPassenger(PassengerEntity passenger) {
                this.passenger = passenger;
            }

            public SpecialcarreserveEntity() {
            }

            protected SpecialcarreserveEntity(Parcel in) {
                // Passenger is read before order to mirror writeToParcel. The declared types'
                // class loaders are passed so the library classes resolve even if the Parcel's
                // default loader cannot see them.
                this.passenger = in.readParcelable(PassengerEntity.class.getClassLoader());
                this.order = in.readParcelable(OrderEntity.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The caller's flags are not forwarded; 0 is passed to both nested writes.
                dest.writeParcelable(this.passenger, 0);
                dest.writeParcelable(this.order, 0);
            }

            public static final Parcelable.Creator<SpecialcarreserveEntity> CREATOR = new Parcelable.Creator<SpecialcarreserveEntity>() {
                @Override
                public SpecialcarreserveEntity createFromParcel(Parcel source) {
                    return new SpecialcarreserveEntity(source);
                }

                @Override
                public SpecialcarreserveEntity[] newArray(int size) {
                    return new SpecialcarreserveEntity[size];
                }
            };
        }


        /**
         * Instant special car trip: a passenger paired with an OrderEntity. The layout is
         * the same as the reserve variant, but the order type differs, so the two are not
         * interchangeable in a parcel.
         */
        public static class SpecialcarinstantEntity implements Parcelable {
            private PassengerEntity passenger;
            /**
             * Its order field is the same OrderEntity type as in SpecialcarreserveEntity, and the
             * parcel layout is identical. The class only decides which ItemEntity list an entry
             * sits in and which CREATOR reads it.
             */
            private OrderEntity order;

            public OrderEntity getOrder() {
                return order;
            }

            public PassengerEntity getPassenger() {
                return passenger;
            }

            public void setOrder(OrderEntity order) {
                this.order = order;
            }

            public void setPassenger(PassengerEntity passenger) {
                this.passenger = passenger;
            }

            public SpecialcarinstantEntity() {
            }

            protected SpecialcarinstantEntity(Parcel in) {
                // A null passenger still leaves the next read positioned at the order's class
                // name, so the two fields stay aligned.
                this.passenger = in.readParcelable(PassengerEntity.class.getClassLoader());
                this.order = in.readParcelable(OrderEntity.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Swapping these two writes without swapping the reads would hand an OrderEntity
                // to the passenger field. That would throw a ClassCastException during
                // unparcelling.
                dest.writeParcelable(this.passenger, 0);
                dest.writeParcelable(this.order, 0);
            }

            public static final Parcelable.Creator<SpecialcarinstantEntity> CREATOR = new Parcelable.Creator<SpecialcarinstantEntity>() {
                @Override
                public SpecialcarinstantEntity createFromParcel(Parcel source) {
                    return new SpecialcarinstantEntity(source);
                }

                @Override
                public SpecialcarinstantEntity[] newArray(int size) {
                    return new SpecialcarinstantEntity[size];
                }
            };
        }

        /**
         * Taxi trip entry holding a passenger and a OrderEntity. Its structure is identical
         * to SpecialcarreserveEntity.
         */
        public static class TaxiserveEntity implements Parcelable {
            private PassengerEntity passenger;
            /**
             * Same PassengerEntity and OrderEntity pair as the other entries. Entries of this
             * class fill ItemEntity's taxiserve list, the second list in the parcel.
             */
            private OrderEntity order;

            public OrderEntity getOrder() {
                return order;
            }

            public PassengerEntity getPassenger() {
                return passenger;
            }

            public void setOrder(OrderEntity order) {
                this.order = order;
            }

            public void setPassenger(PassengerEntity passenger) {
                this.passenger = passenger;
            }


            public TaxiserveEntity() {
            }

            protected TaxiserveEntity(Parcel in) {
                // Reads mirror writeToParcel, passenger first, then order; each value may come
                // back null.
                this.passenger = in.readParcelable(PassengerEntity.class.getClassLoader());
                this.order = in.readParcelable(OrderEntity.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(this.passenger, 0);
                dest.writeParcelable(this.order, 0);
            }

            /**
             * ItemEntity hands this CREATOR to createTypedArrayList to read the taxiserve list.
             */
            public static final Parcelable.Creator<TaxiserveEntity> CREATOR = new Parcelable.Creator<TaxiserveEntity>() {
                @Override
                public TaxiserveEntity createFromParcel(Parcel source) {
                    return new TaxiserveEntity(source);
                }

                @Override
                public TaxiserveEntity[] newArray(int size) {
                    return new TaxiserveEntity[size];
                }
            };
        }

        /**
         * Instant taxi trip entry holding a passenger and an OrderEntity.
         */
        public static class TaxiinstantEntity implements Parcelable {
            /**
             * Entry for the taxiinstant list, the first one ItemEntity writes and reads. Its
             * fields and parcel layout match the other three entry classes.
             */
            private PassengerEntity passenger;
            private OrderEntity order;

            public OrderEntity getOrder() {
                return order;
            }

            public PassengerEntity getPassenger() {
                return passenger;
            }

            public void setOrder(OrderEntity order) {
                this.order = order;
            }

            public void setPassenger(PassengerEntity passenger) {
                this.passenger = passenger;
            }

            public TaxiinstantEntity() {
            }

            protected TaxiinstantEntity(Parcel in) {
                this.passenger = in.readParcelable(PassengerEntity.class.getClassLoader());
                this.order = in.readParcelable(OrderEntity.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Each writeParcelable call writes the object's class name and then its own
                // fields. The size of an entry therefore depends on what PassengerEntity and
                // OrderEntity write.
                dest.writeParcelable(this.passenger, 0);
                dest.writeParcelable(this.order, 0);
            }

            /**
             * Used by ItemEntity for the first list in the parcel.
             */
            public static final Parcelable.Creator<TaxiinstantEntity> CREATOR = new Parcelable.Creator<TaxiinstantEntity>() {
                @Override
                public TaxiinstantEntity createFromParcel(Parcel source) {
                    return new TaxiinstantEntity(source);
                }

                @Override
                public TaxiinstantEntity[] newArray(int size) {
                    return new TaxiinstantEntity[size];
                }
            };
        }
    }
}
