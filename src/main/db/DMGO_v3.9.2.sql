-- The bundled database DMGO_v3.9.2.sqlite (opened by util/Databasehelper): schema and reference rows.
-- build/android.sh makes target/assets/DMGO_v3.9.2.sqlite from it with sqlite3.
-- No apostrophes in any text: the app builds its SQL by concatenation.
PRAGMA user_version = 2;  -- the version Databasehelper asks for: 0 would run onCreate, 1 onUpgrade, 3 or more fail (no downgrade)

BEGIN;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- ===================== reference data =====================
CREATE TABLE Food (
    FoodPK        INTEGER PRIMARY KEY AUTOINCREMENT,
    FoodKey       INTEGER NOT NULL UNIQUE,  -- the food id everywhere; <= 0 = custom food not yet upsynced
    FoodID        INTEGER,                  -- -100 = the user own food (My Foods)
    Name          TEXT,
    CategoryID    INTEGER,                  -- FoodCategory; 66 = recipe
    Calories      NUMERIC,                  -- nutrients per 100 g
    Fat           NUMERIC,
    Sodium        NUMERIC,
    Carbohydrates NUMERIC,
    SaturatedFat  NUMERIC,
    Cholesterol   NUMERIC,
    Protein       NUMERIC,
    Fiber         NUMERIC,
    Sugars        NUMERIC,
    Pot           NUMERIC,
    A             NUMERIC,
    Thi           NUMERIC,
    Rib           NUMERIC,
    Nia           NUMERIC,
    B6            NUMERIC,
    B12           NUMERIC,
    Fol           NUMERIC,
    C             NUMERIC,
    Calc          NUMERIC,
    Iron          NUMERIC,
    Mag           NUMERIC,
    Zn            NUMERIC,
    ServingSize   NUMERIC,                  -- divisor: kcal = servings*Calories*GramWeight/100/ServingSize
    Transfat      NUMERIC,
    E             NUMERIC,
    D             NUMERIC,
    Folate        NUMERIC,
    Frequency     INTEGER,
    UserID        INTEGER,
    CompanyID     INTEGER,                  -- Program foods: CompanyID = prefs CompanyID
    UPCA          TEXT,
    FactualID     TEXT,
    RecipeID      TEXT,                     -- recipes (66): 0 = no link
    FoodURL       TEXT,                     -- www = no link
    FoodTags      TEXT,
    ScannedFood   BOOLEAN
);
CREATE INDEX idx_Food_Name       ON Food(Name);
CREATE INDEX idx_Food_FoodID     ON Food(FoodID);
CREATE INDEX idx_Food_CategoryID ON Food(CategoryID);
CREATE INDEX idx_Food_CompanyID  ON Food(CompanyID);

CREATE TABLE Measure (
    MeasureID   INTEGER PRIMARY KEY,
    Description TEXT NOT NULL
);

CREATE TABLE FoodMeasure (
    FoodID     INTEGER NOT NULL,  -- = Food.FoodKey
    MeasureID  INTEGER NOT NULL,
    GramWeight NUMERIC,           -- whole grams
    PRIMARY KEY (FoodID, MeasureID)
);

CREATE TABLE FoodCategory (
    CategoryID INTEGER PRIMARY KEY,
    Name       TEXT
);

CREATE TABLE Exercises (
    ExerciseID      INTEGER PRIMARY KEY,
    ActivityName    TEXT,
    CaloriesPerHour NUMERIC  -- per unit of logged body weight: CaloriesPerHour/60*weight*minutes
);

CREATE TABLE user (  -- one row, id 1; the app only updates it
    id                  INTEGER PRIMARY KEY,
    weight_goal         NUMERIC,
    Height              NUMERIC,
    Goals               INTEGER,  -- 0 lose, 1 maintain, 2 gain
    BirthDate           TEXT,
    Profession          TEXT,
    BodyType            TEXT,
    GoalStartDate       TEXT,
    ProteinRequirements NUMERIC,
    gender              TEXT,
    lactating           TEXT,
    goalrate            NUMERIC,
    BMR                 NUMERIC,  -- daily calorie goal
    CarbRatio           NUMERIC,  -- percent
    ProteinRatio        NUMERIC,
    FatRatio            NUMERIC
);

-- MyMoves lists read through Databasehelper
CREATE TABLE ListOfBodyPart_Table (
    WorkoutCategoryID   INTEGER,
    WorkoutCategoryName TEXT
);
CREATE TABLE ListOfTags_Table (
    WorkoutTagsID     INTEGER,
    WorkoutCategoryID INTEGER,
    Tags              TEXT
);
CREATE TABLE ListOfTitle_Table (
    WorkoutID         INTEGER,  -- = MoveID
    WorkoutCategoryID INTEGER,
    WorkoutTagsID     INTEGER,
    WorkoutName       TEXT,
    Link              TEXT,
    Notes             TEXT
);
CREATE TABLE AllMovesMasterTable (
    MoveID    INTEGER PRIMARY KEY,
    CompanyID INTEGER,
    MoveName  TEXT,
    VideoLink TEXT,
    Notes     TEXT
);

-- ===================== user data (empty) =====================
CREATE TABLE Food_Log (
    MealID   INTEGER PRIMARY KEY,  -- server ids > 0, local ids <= 0
    MealDate TEXT                  -- yyyy-MM-dd HH:mm:ss
);

CREATE TABLE Food_Log_Items (
    MealID           INTEGER,
    FoodID           INTEGER,  -- = Food.FoodKey
    MealCode         INTEGER,  -- 0 Breakfast, 1 Snack 1, 2 Lunch, 3 Snack 2, 4 Dinner, 5 Snack 3
    MeasureID        INTEGER,
    NumberOfServings NUMERIC,
    LastModified     TEXT
);
CREATE INDEX idx_Food_Log_Items_MealID ON Food_Log_Items(MealID);

CREATE TABLE Exercise_Log (
    Exercise_Log_ID       INTEGER PRIMARY KEY AUTOINCREMENT,
    Exercise_Log_StrID    TEXT UNIQUE,  -- yyyyMMdd-ExerciseID
    ExerciseID            INTEGER,
    Exercise_Time_Minutes INTEGER,
    Log_Date              TEXT,
    Date_Modified         TEXT
);

CREATE TABLE weightlog (  -- column order matters: SELECT * is read by index
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    weight     NUMERIC,
    logtime    TEXT UNIQUE,
    deleted    INTEGER,  -- 1 = live row
    entry_type INTEGER,
    bodyfat    NUMERIC
);

CREATE TABLE Favorite_Food (
    Favorite_FoodID INTEGER PRIMARY KEY AUTOINCREMENT,
    FoodID          INTEGER UNIQUE,  -- = Food.FoodKey
    MeasureID       INTEGER,
    modified        TEXT
);

CREATE TABLE Favorite_Meal (
    Favorite_MealID    INTEGER PRIMARY KEY,
    Favorite_Meal_Name TEXT,
    modified           TEXT
);

CREATE TABLE Favorite_Meal_Items (
    Favorite_Meal_Items_ID    INTEGER PRIMARY KEY AUTOINCREMENT,
    Favorite_Meal_Items_strID TEXT UNIQUE,  -- mealId-foodId
    Favorite_Meal_ID          INTEGER,
    FoodKey                   INTEGER,
    FoodID                    INTEGER,
    MeasureID                 INTEGER,
    Servings                  NUMERIC,
    Last_Modified             TEXT
);

CREATE TABLE Messages (
    Id     INTEGER PRIMARY KEY,
    Text   TEXT,
    Sender INTEGER,  -- 0 = from the coach
    Date   TEXT,     -- MM/dd/yyyy HH:mm:ss
    Read   INTEGER DEFAULT 0
);

-- ===================== reference rows =====================
INSERT INTO FoodCategory (CategoryID, Name) VALUES
    (1, 'Fruits'),
    (2, 'Vegetables'),
    (3, 'Grains'),
    (4, 'Dairy'),
    (5, 'Protein Foods'),
    (6, 'Fats and Oils'),
    (66, 'Recipes');

INSERT INTO Measure (MeasureID, Description) VALUES
    (1, 'cup'),
    (2, 'tbsp'),
    (3, 'tsp'),
    (4, 'oz'),
    (5, 'g'),
    (6, 'medium'),
    (7, 'slice'),
    (8, 'large'),
    (9, 'serving');

INSERT INTO Food (FoodKey, FoodID, Name, CategoryID, Calories, Fat, Protein, Carbohydrates,
                  Sodium, SaturatedFat, Cholesterol, Fiber, Sugars, ServingSize, Frequency, UserID, CompanyID, RecipeID, FoodURL, FoodTags) VALUES
    (1001, 1001, 'Apple', 1, 52, 0.2, 0.3, 13.8, 1, 0, 0, 2.4, 10.4, 1, 90, 0, 0, '0', 'www', 'fruit'),
    (1002, 1002, 'Banana', 1, 89, 0.3, 1.1, 22.8, 1, 0.1, 0, 2.6, 12.2, 1, 85, 0, 0, '0', 'www', 'fruit'),
    (1003, 1003, 'Broccoli, cooked', 2, 35, 0.4, 2.4, 7.2, 41, 0.1, 0, 3.3, 1.4, 1, 60, 0, 0, '0', 'www', 'vegetable'),
    (1004, 1004, 'Brown Rice, cooked', 3, 112, 0.8, 2.3, 23.5, 5, 0.2, 0, 1.8, 0.4, 1, 70, 0, 0, '0', 'www', 'grain'),
    (1005, 1005, 'Whole Wheat Bread', 3, 247, 3.4, 13, 41, 450, 0.7, 0, 7, 6, 1, 80, 0, 0, '0', 'www', 'grain toast'),
    (1006, 1006, 'Skim Milk', 4, 34, 0.1, 3.4, 5, 42, 0.1, 2, 0, 5, 1, 65, 0, 0, '0', 'www', 'dairy'),
    (1007, 1007, 'Greek Yogurt, plain nonfat', 4, 59, 0.4, 10.2, 3.6, 36, 0.1, 5, 0, 3.2, 1, 55, 0, 0, '0', 'www', 'dairy'),
    (1008, 1008, 'Chicken Breast, grilled', 5, 165, 3.6, 31, 0, 74, 1, 85, 0, 0, 1, 75, 0, 0, '0', 'www', 'meat poultry'),
    (1009, 1009, 'Egg, boiled', 5, 155, 10.6, 12.6, 1.1, 124, 3.3, 373, 0, 1.1, 1, 50, 0, 0, '0', 'www', 'egg'),
    (1010, 1010, 'Olive Oil', 6, 884, 100, 0, 0, 2, 13.8, 0, 0, 0, 1, 40, 0, 0, '0', 'www', 'oil'),
    (1011, 1011, 'Almonds', 5, 579, 49.9, 21.2, 21.6, 1, 3.8, 0, 12.5, 4.4, 1, 45, 0, 0, '0', 'www', 'nuts'),
    (2001, 2001, 'Go Protein Shake', 4, 45, 0.9, 7.5, 2.4, 60, 0.3, 3, 0.5, 1, 1, 30, 0, 7, '0', 'www', 'program shake'),
    (2002, 2002, 'Go Oat Bar', 3, 400, 13, 22, 51, 300, 3, 0, 6, 18, 1, 25, 0, 7, '0', 'www', 'program bar'),
    (2003, 2003, 'Turkey Chili', 66, 95, 2.5, 9, 9, 380, 0.7, 25, 3, 2, 1, 20, 0, 7, '501', 'www', 'program recipe');
UPDATE Food SET Pot = 0, A = 0, Thi = 0, Rib = 0, Nia = 0, B6 = 0, B12 = 0, Fol = 0, C = 0, Calc = 0, Iron = 0,
    Mag = 0, Zn = 0, Transfat = 0, E = 0, D = 0, Folate = 0;

INSERT INTO FoodMeasure (FoodID, MeasureID, GramWeight) VALUES
    (1001, 6, 182), (1001, 1, 125),
    (1002, 6, 118), (1002, 1, 150),
    (1003, 1, 156),
    (1004, 1, 195),
    (1005, 7, 32),
    (1006, 1, 245),
    (1007, 1, 245), (1007, 4, 28),
    (1008, 4, 28), (1008, 9, 85),
    (1009, 8, 50),
    (1010, 2, 14), (1010, 3, 5),
    (1011, 4, 28),
    (2001, 9, 330),
    (2002, 9, 45),
    (2003, 1, 240);

INSERT INTO Exercises (ExerciseID, ActivityName, CaloriesPerHour) VALUES
    (101, 'Walking, 3 mph', 1.6),
    (102, 'Running, 6 mph', 4.5),
    (103, 'Cycling, moderate', 3.6),
    (104, 'Swimming laps', 3.2),
    (105, 'Yoga', 1.1),
    (106, 'Weight Training', 2.3),
    -- special ids: calories (257, 267, 271, 275), moves (268), steps (259, 269, 276) are typed in; 270 counts 0
    (257, 'Calories Burned, manual entry', 0),
    (259, 'Steps, manual entry', 0),
    (267, 'Activity Tracker Calories', 0),
    (268, 'Activity Tracker Moves', 0),
    (269, 'Activity Tracker Steps', 0),
    (270, 'Rest Day', 0),
    (271, 'Calories Burned, other device', 0),
    (275, 'Phone Tracker Calories', 0),
    (276, 'Phone Tracker Steps', 0);

INSERT INTO user (id, weight_goal, Height, Goals, BirthDate, Profession, BodyType, GoalStartDate, ProteinRequirements,
                  gender, lactating, goalrate, BMR, CarbRatio, ProteinRatio, FatRatio) VALUES
    (1, 170, 70, 0, '1980-01-01', '1', '1', '2017-01-01', 0.8, 'M', 'false', 1, 1800, 40, 30, 30);

INSERT INTO ListOfBodyPart_Table (WorkoutCategoryID, WorkoutCategoryName) VALUES
    (1, 'Arms'),
    (2, 'Legs'),
    (3, 'Core'),
    (4, 'Chest');

INSERT INTO ListOfTags_Table (WorkoutTagsID, WorkoutCategoryID, Tags) VALUES
    (1, 1, 'Dumbbell'),
    (2, 2, 'Bodyweight'),
    (3, 3, 'Mat'),
    (4, 4, 'Barbell');

INSERT INTO ListOfTitle_Table (WorkoutID, WorkoutCategoryID, WorkoutTagsID, WorkoutName, Link, Notes) VALUES
    (301, 1, 1, 'Bicep Curl', 'https://workouts.example/videos/301.mp4', 'Keep the elbows at your sides'),
    (302, 2, 2, 'Squat', 'https://workouts.example/videos/302.mp4', 'Knees over the toes'),
    (303, 2, 2, 'Lunge', 'https://workouts.example/videos/303.mp4', 'Step forward and lower the back knee'),
    (304, 3, 3, 'Plank', 'https://workouts.example/videos/304.mp4', 'Hold a straight line'),
    (305, 4, 4, 'Bench Press', 'https://workouts.example/videos/305.mp4', 'Lower the bar to the chest');

INSERT INTO AllMovesMasterTable (MoveID, CompanyID, MoveName, VideoLink, Notes) VALUES
    (301, 7, 'Bicep Curl', 'https://workouts.example/videos/301.mp4', 'Keep the elbows at your sides'),
    (302, 7, 'Squat', 'https://workouts.example/videos/302.mp4', 'Knees over the toes'),
    (303, 7, 'Lunge', 'https://workouts.example/videos/303.mp4', 'Step forward and lower the back knee'),
    (304, 7, 'Plank', 'https://workouts.example/videos/304.mp4', 'Hold a straight line'),
    (305, 7, 'Bench Press', 'https://workouts.example/videos/305.mp4', 'Lower the bar to the chest');

COMMIT;
