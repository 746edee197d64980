/*
 * Resolves image names stored in database records into storage Uris, and writes each record back
 * with the Uri text in place of the name, over a fixed series of database paths. Each sync method
 * decodes its records into a model class and builds a storage path from a fixed prefix plus the
 * record's image field. On success it replaces that field with the Uri's string form and writes
 * the whole record back through ref. The methods form one chain started by syncFollowCards. Each
 * method registers a second listener whose two callbacks both call the next method, and the last
 * two steps are delayed. No fields are shared; each method calls getInstance for its own
 * references, and its anonymous callbacks capture those along with the decoded record.
 */
package com.ixmera.android.uiapptemplate2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import com.ixmera.android.uiapptemplate2.GalleryCategories;
import com.ixmera.android.uiapptemplate2.adapter2.CardItem;
import com.ixmera.android.uiapptemplate2.adapter2.ContactListAdapter;
import com.ixmera.android.uiapptemplate2.adapter2.DetailItem;
import com.ixmera.android.uiapptemplate2.adapter2.DragListProvider;
import com.ixmera.android.uiapptemplate2.adapter2.ExpandableUserAdapter;
import com.ixmera.android.uiapptemplate2.adapter2.FirebaseExpandableProvider;
import com.ixmera.android.uiapptemplate2.adapter2.ListItem;
import com.ixmera.android.uiapptemplate2.adapter2.ProfileCard;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.database.a;
import com.google.firebase.database.b;
import com.google.firebase.database.c;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.n;

/**
 * This class creates Download URL's for storage images, and associates them
 * with their database entries
 */

public class FirebaseCardSync {

    /**
     * Profile step of the chain: processes records under cards/profile, whose images sit under the
     * same storage prefix, then hands off to syncRateCards. Being public, it can be called on its
     * own, but only syncFollowCards checks the enabled preference, so a direct call runs every
     * later step without that check.
     */
    public static void syncProfileCards() {
        StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("cards/profile");

        // Only the two-argument callback does any work; the one-argument, error, b and c callbacks
        // of this listener are empty.
        ref.a(new a() {
            @Override
            public void a(b dataSnapshot) {
            }

            @Override
            public void a(final b dataSnapshot, String previousChild) {
                // Decodes the snapshot as a ProfileCard; the callbacks below capture this one
                // instance and dataSnapshot, which is why both are final.
                final ProfileCard cardItem = dataSnapshot.a(ProfileCard.class);
                // Java string concatenation turns a null name into the text null, so a record
                // without an image field yields the path cards/profile/null.
                String item = cardItem.getImage();

                // The storage path is the prefix plus the stored name; for example, an image field
                // of a.jpg gives cards/profile/a.jpg. The success and failure callbacks are
                // chained on the result of c().
                storageRef.a("cards/profile/" + item).c().a(new com.google.android.gms.d.c<Uri>() {
                    @Override
                    public void a(Uri downloadUrl) {
                        String url = downloadUrl.toString();
                        // The name is replaced with the Uri text before the write, so the stored
                        // record holds the Uri; a second run over the same record builds its
                        // storage path from this Uri text.
                        cardItem.setImage(url);
                        // Writes the whole mutated object, not just the image field, to the
                        // reference that ref returns for dataSnapshot.c().
                        ref.a(dataSnapshot.c()).a(cardItem);
                    }
                }).a(new com.google.android.gms.d.b() {
                    // Failures are swallowed: nothing is written, so that record keeps its stored
                    // name.
                    @Override
                    public void a(Exception e) {
                    }
                });
            }

            @Override
            public void a(c databaseError) {
            }

            @Override
            public void b(b dataSnapshot, String s) {
            }

            @Override
            public void c(b dataSnapshot, String s) {
            }
        });

        ref.a(new n() {
            @Override
            public void a(b dataSnapshot) {
                // Runs the rate cards only after this step's callback fires. If it never fires,
                // the error callback below runs them when the read is cancelled.
                syncRateCards();
            }

            @Override
            public void a(c databaseError) {
                syncRateCards();
            }
        });
    }

    /**
     * Entry point of the sync chain, which runs in this fixed order: follow, profile, rate,
     * expandable, drag-drop, item details, swipe, then after ten seconds exp-drag-drop, then after
     * five more seconds gallery. Each step starts the next only from its own completion callback,
     * data or error (at once on an error), so a cancelled or denied read halts nothing after it.
     */
    public static void syncFollowCards(Context context) {
        // Obtained before the preference check, so it is fetched even when the sync is disabled
        // and nothing else runs.
        StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();

        SharedPreferences sharedPref = context.getSharedPreferences("FIREBASE_ACTIVE", Context.MODE_PRIVATE);
        // Reads an int flag from the private FIREBASE_ACTIVE preferences; when the key is absent
        // the default is 0.
        int firebase_enabled = sharedPref.getInt("firebase_enabled", 0);

        // Only the exact value 1 enables the chain. With 0, a missing key, or any other value such
        // as 2, the method returns without registering a listener, so none of the later steps run
        // either.
        if (firebase_enabled == 1) {
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference("cards/follow");

            //follow cards
            ref.a(new a() {
                @Override
                public void a(b dataSnapshot) {
                }

                @Override
                public void a(final b dataSnapshot, String previousChild) {
                    // Decoded as ListItem, whose four extra fields each name one image under
                    // cards/follow.
                    final ListItem cardItem = dataSnapshot.a(ListItem.class);
                    String item = cardItem.getExtraOne();
                    String item2 = cardItem.getExtraTwo();
                    String item3 = cardItem.getExtraThree();
                    String item4 = cardItem.getExtraFour();



                    // Four independent lookups start together and may finish in any order. Each
                    // success sets its own field on the one shared cardItem and then writes the
                    // whole object. For example, if only the second and fourth resolve, two writes
                    // occur, and the later one is made after both fields are set, while the first
                    // and third fields keep their names.
                    storageRef.a("cards/follow/" + item).c().a(new com.google.android.gms.d.c<Uri>() {
                        @Override
                        public void a(Uri downloadUrl) {
                            String url = downloadUrl.toString();
                            cardItem.setExtraOne(url);
                            ref.a(dataSnapshot.c()).a(cardItem);

                        }
                    }).a(new com.google.android.gms.d.b() {
                        // A failure here leaves only ExtraOne as its stored name; the other three
                        // lookups still run and may replace their fields.
                        @Override
                        public void a(Exception e) {
                        }
                    });
                    // Same as the lookup above, but for ExtraTwo; a null ExtraTwo yields the path
                    // cards/follow/null.
                    storageRef.a("cards/follow/" + item2).c().a(new com.google.android.gms.d.c<Uri>() {
                        @Override
                        public void a(Uri downloadUrl) {
                            String url = downloadUrl.toString();
                            cardItem.setExtraTwo(url);
                            ref.a(dataSnapshot.c()).a(cardItem);

                        }
                    }).a(new com.google.android.gms.d.b() {
                        @Override
                        public void a(Exception e) {
                        }
                    });
                    // Lookup for ExtraThree, with the same write-back of the whole shared object.
                    storageRef.a("cards/follow/" + item3).c().a(new com.google.android.gms.d.c<Uri>() {
                        @Override
                        public void a(Uri downloadUrl) {
                            String url = downloadUrl.toString();
                            cardItem.setExtraThree(url);
                            ref.a(dataSnapshot.c()).a(cardItem);

                        }
                    }).a(new com.google.android.gms.d.b() {
                        @Override
                        public void a(Exception e) {
                        }
                    });
                    // Lookup for ExtraFour; it is the last of the four started, but it need not be
                    // the last to finish.
                    storageRef.a("cards/follow/" + item4).c().a(new com.google.android.gms.d.c<Uri>() {
                        @Override
                        public void a(Uri downloadUrl) {
                            String url = downloadUrl.toString();
                            cardItem.setExtraFour(url);
                            ref.a(dataSnapshot.c()).a(cardItem);

                        }
                    }).a(new com.google.android.gms.d.b() {
                        @Override
                        public void a(Exception e) {
                        }
                    });
                }

                @Override
                public void a(c databaseError) {
                }

                @Override
                public void b(b dataSnapshot, String s) {
                }

                @Override
                public void c(b dataSnapshot, String s) {
                }
            });

            ref.a(new n() {
                @Override
                public void a(b dataSnapshot) {
                    // The chain continues from here, or from the sibling callback taking c when the
                    // read is cancelled.
                    syncProfileCards();
                }

                @Override
                public void a(c databaseError) {
                    syncProfileCards();
                }
            });
        }
    }

    /**
     * Rate step: the same pattern as profile, but records decode as CardItem and images sit under
     * cards/rate. It is public and, like profile, carries no enabled check.
     */
    public static void syncRateCards() {
        StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("cards/rate");

        ref.a(new a() {
            @Override
            public void a(b dataSnapshot) {
            }

            @Override
            public void a(final b dataSnapshot, String previousChild) {
                final CardItem cardItem = dataSnapshot.a(CardItem.class);
                String item = cardItem.getImage();

                // For example, an image field of r.png gives cards/rate/r.png; on success the
                // field becomes the Uri text and the record is rewritten.
                storageRef.a("cards/rate/" + item).c().a(new com.google.android.gms.d.c<Uri>() {
                    @Override
                    public void a(Uri downloadUrl) {
                        String url = downloadUrl.toString();
                        cardItem.setImage(url);
                        ref.a(dataSnapshot.c()).a(cardItem);

                    }
                }).a(new com.google.android.gms.d.b() {
                    @Override
                    public void a(Exception e) {
                    }
                });

            }

            @Override
            public void a(c databaseError) {
            }

            @Override
            public void b(b dataSnapshot, String s) {
            }

            @Override
            public void c(b dataSnapshot, String s) {
            }
        });

        // Both callbacks lead to syncExpandableLists, so the chain moves on whether this read
        // succeeds or fails.
        ref.a(new n() {
            @Override
            public void a(b dataSnapshot) {
                syncExpandableLists();
            }

            @Override
            public void a(c databaseError) {
                syncExpandableLists();
            }
        });
    }

    /**
     * Expandable-list step over Lists/expandable, whose records decode as
     * FirebaseExpandableProvider.RawGroup; it then starts syncDragDropLists.
     */
    private static void syncExpandableLists() {
        StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Lists/expandable");

        ref.a(new a() {
            @Override
            public void a(b dataSnapshot) {
            }

            @Override
            public void a(final b dataSnapshot, String previousChild) {
                final FirebaseExpandableProvider.RawGroup cardItem = dataSnapshot.a(FirebaseExpandableProvider.RawGroup.class);

                String item = cardItem.getImage();

                // The storage prefix starts with lower-case lists while the database path starts
                // with Lists. The two are separate literals, so changing one does not change the
                // other.
                storageRef.a("lists/expandable/" + item).c().a(new com.google.android.gms.d.c<Uri>() {
                    @Override
                    public void a(Uri downloadUrl) {
                        String url = downloadUrl.toString();
                        cardItem.setImage(url);
                        ref.a(dataSnapshot.c()).a(cardItem);

                    }
                }).a(new com.google.android.gms.d.b() {
                    @Override
                    public void a(Exception e) {
                    }
                });
            }

            @Override
            public void a(c databaseError) {
            }

            @Override
            public void b(b dataSnapshot, String s) {
            }

            @Override
            public void c(b dataSnapshot, String s) {
            }
        });

        // Sequencing listener only: both outcomes start the drag-drop step immediately.
        ref.a(new n() {
            @Override
            public void a(b dataSnapshot) {
                syncDragDropLists();
            }

            @Override
            public void a(c databaseError) {
                syncDragDropLists();
            }
        });
    }

    /**
     * Drag-drop step over Lists/drag_drop, whose records decode as DragListProvider.RawDragItem
     * and whose images sit under lists/drag_drop; it then starts syncItemDetails.
     */
    private static void syncDragDropLists() {
        StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Lists/drag_drop");

        ref.a(new a() {
            @Override
            public void a(b dataSnapshot) {
            }

            @Override
            public void a(final b dataSnapshot, String previousChild) {
                final DragListProvider.RawDragItem cardItem = dataSnapshot.a(DragListProvider.RawDragItem.class);
                String item = cardItem.getImage();

                // For example, an image field of d.jpg gives lists/drag_drop/d.jpg.
                storageRef.a("lists/drag_drop/" + item).c().a(new com.google.android.gms.d.c<Uri>() {
                    @Override
                    public void a(Uri downloadUrl) {
                        String url = downloadUrl.toString();
                        cardItem.setImage(url);
                        ref.a(dataSnapshot.c()).a(cardItem);

                    }
                }).a(new com.google.android.gms.d.b() {
                    @Override
                    public void a(Exception e) {
                    }
                });
            }

            @Override
            public void a(c databaseError) {
            }

            @Override
            public void b(b dataSnapshot, String s) {
            }

            @Override
            public void c(b dataSnapshot, String s) {
            }
        });

        ref.a(new n() {
            @Override
            public void a(b dataSnapshot) {
                syncItemDetails();
            }

            @Override
            public void a(c databaseError) {
                syncItemDetails();
            }
        });
    }

    /**
     * Item-details step over Lists/item_details, whose records decode as DetailItem; it then
     * starts syncSwipeLists.
     */
    private static void syncItemDetails() {
        StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Lists/item_details");

        ref.a(new a() {
            @Override
            public void a(b dataSnapshot) {
            }

            @Override
            public void a(final b dataSnapshot, String previousChild) {
                final DetailItem cardItem = dataSnapshot.a(DetailItem.class);
                String item = cardItem.getImage();

                // Storage prefix lists/item_details/ mirrors the database path except for the case
                // of its first letter.
                storageRef.a("lists/item_details/" + item).c().a(new com.google.android.gms.d.c<Uri>() {
                    @Override
                    public void a(Uri downloadUrl) {
                        String url = downloadUrl.toString();
                        cardItem.setImage(url);
                        ref.a(dataSnapshot.c()).a(cardItem);

                    }
                }).a(new com.google.android.gms.d.b() {
                    @Override
                    public void a(Exception e) {
                    }
                });
            }

            @Override
            public void a(c databaseError) {
            }

            @Override
            public void b(b dataSnapshot, String s) {
            }

            @Override
            public void c(b dataSnapshot, String s) {
            }
        });

        ref.a(new n() {
            @Override
            public void a(b dataSnapshot) {
                syncSwipeLists();
            }

            @Override
            public void a(c databaseError) {
                syncSwipeLists();
            }
        });
    }

    /**
     * Swipe step over Lists/swipe_to_dismiss, whose records decode as
     * ContactListAdapter.ContactRecord. Its success path schedules the next step on a delay rather
     * than calling it directly.
     */
    private static void syncSwipeLists() {
        StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Lists/swipe_to_dismiss");

        ref.a(new a() {
            @Override
            public void a(b dataSnapshot) {
            }

            @Override
            public void a(final b dataSnapshot, String previousChild) {
                final com.ixmera.android.uiapptemplate2.adapter2.ContactListAdapter.ContactRecord cardItem = dataSnapshot.a(com.ixmera.android.uiapptemplate2.adapter2.ContactListAdapter.ContactRecord.class);
                String item = cardItem.getImage();
                // The storage prefix here is lists/swipe/, which differs in its last segment from
                // the database path; for example, an image field of s.jpg gives lists/swipe/s.jpg.
                storageRef.a("lists/swipe/" + item).c().a(new com.google.android.gms.d.c<Uri>() {
                    @Override
                    public void a(Uri downloadUrl) {
                        String url = downloadUrl.toString();
                        cardItem.setImage(url);
                        ref.a(dataSnapshot.c()).a(cardItem);

                    }
                }).a(new com.google.android.gms.d.b() {
                    @Override
                    public void a(Exception e) {
                    }
                });
            }

            @Override
            public void a(c databaseError) {
            }

            @Override
            public void b(b dataSnapshot, String s) {
            }

            @Override
            public void c(b dataSnapshot, String s) {
            }
        });

        ref.a(new n() {
            @Override
            public void a(b dataSnapshot) {
                // The no-argument Handler binds to the Looper of the thread running this callback
                // and posts the next step 10000 ms later; a callback at t seconds starts
                // exp-drag-drop at about t+10.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncExpDragDropLists();
                    }
                }, 10000);
            }

            @Override
            public void a(c databaseError) {
                // The error path skips the delay and calls the next step directly from the
                // callback.
                syncExpDragDropLists();
            }
        });
    }

    /**
     * Exp-drag-drop step over Lists/exp_drag_drop, whose records decode as
     * ExpandableUserAdapter.UserRecord; each record has three image fields, all resolved under
     * lists/swipe_drag_expand.
     */
    private static void syncExpDragDropLists() {
        StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Lists/exp_drag_drop");

        ref.a(new a() {
            @Override
            public void a(b dataSnapshot) {
            }

            @Override
            public void a(final b dataSnapshot, String previousChild) {
                final ExpandableUserAdapter.UserRecord cardItem = dataSnapshot.a(ExpandableUserAdapter.UserRecord.class);
                // The getter is called inline in the path, and all three lookups share one
                // cardItem, so each success writes the record with whichever of the three fields
                // have been replaced so far.
                storageRef.a("lists/swipe_drag_expand/" + cardItem.getImageOne()).c().a(new com.google.android.gms.d.c<Uri>() {
                    @Override
                    public void a(Uri downloadUrl) {
                        String url = downloadUrl.toString();
                        cardItem.setImageOne(url);
                        ref.a(dataSnapshot.c()).a(cardItem);
                    }
                }).a(new com.google.android.gms.d.b() {
                    @Override
                    public void a(Exception e) {
                    }
                });
                // Second image lookup; a failure leaves only ImageTwo as its stored name.
                storageRef.a("lists/swipe_drag_expand/" + cardItem.getImageTwo()).c().a(new com.google.android.gms.d.c<Uri>() {
                    @Override
                    public void a(Uri downloadUrl) {
                        String url = downloadUrl.toString();
                        cardItem.setImageTwo(url);
                        ref.a(dataSnapshot.c()).a(cardItem);
                    }
                }).a(new com.google.android.gms.d.b() {
                    @Override
                    public void a(Exception e) {
                    }
                });
                // Third image lookup; like the other two, it completes independently and rewrites
                // the whole record on success.
                storageRef.a("lists/swipe_drag_expand/" + cardItem.getImageThree()).c().a(new com.google.android.gms.d.c<Uri>() {
                    @Override
                    public void a(Uri downloadUrl) {
                        String url = downloadUrl.toString();
                        cardItem.setImageThree(url);
                        ref.a(dataSnapshot.c()).a(cardItem);
                    }
                }).a(new com.google.android.gms.d.b() {
                    @Override
                    public void a(Exception e) {
                    }
                });
            }

            @Override
            public void a(c databaseError) {
            }

            @Override
            public void b(b dataSnapshot, String s) {
            }

            @Override
            public void c(b dataSnapshot, String s) {
            }
        });

        ref.a(new n() {
            @Override
            public void a(b dataSnapshot) {
                // Waits 5000 ms before gallery. On the success path, gallery starts about fifteen
                // seconds after the swipe step's callback, plus the time this step's own read
                // takes to report.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncGalleryCategories();
                    }
                }, 5000);
            }

            @Override
            public void a(c databaseError) {
                // As in the swipe step, an error continues at once with no delay.
                syncGalleryCategories();
            }
        });
    }

    /**
     * Final step over Gallery, whose records decode as GalleryCategories.GalleryImage; unlike the
     * other steps, each storage path also includes the record's category.
     */
    private static void syncGalleryCategories() {
        StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Gallery");

        ref.a(new a() {
            @Override
            public void a(b dataSnapshot) {
            }

            @Override
            public void a(final b dataSnapshot, String previousChild) {
                final GalleryCategories.GalleryImage image = dataSnapshot.a(GalleryCategories.GalleryImage.class);

                System.out.println();
                // The path is gallery/, then the category, a slash, and the image name; a category
                // of birds and an image of b.png give gallery/birds/b.png. A null category or
                // image becomes the text null in the path.
                storageRef.a("gallery/" + image.getCategory() + "/" + image.getImage()).c().a(new com.google.android.gms.d.c<Uri>() {
                    @Override
                    public void a(Uri downloadUrl) {
                        String url = downloadUrl.toString();
                        // Only the image field is replaced; the category stays as stored and is
                        // written back unchanged with the record.
                        image.setImage(url);
                        ref.a(dataSnapshot.c()).a(image);

                    }
                }).a(new com.google.android.gms.d.b() {
                    @Override
                    public void a(Exception e) {
                    }
                });
            }

            @Override
            public void a(c databaseError) {
            }

            @Override
            public void b(b dataSnapshot, String s) {
            }

            @Override
            public void c(b dataSnapshot, String s) {
            }
        });

        // Both callbacks are empty, so the chain ends here and nothing runs after the gallery
        // step.
        ref.a(new n() {
            @Override
            public void a(b dataSnapshot) {
            }

            @Override
            public void a(c databaseError) {
            }
        });
    }
}
